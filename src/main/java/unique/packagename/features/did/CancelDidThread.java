/*
 * A worker thread that cancels a number by posting method "cancelDid" with the phone number and a
 * country flag as JSON. It then tells the listener that the number was removed.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

import com.jalvatra.util.Log;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class CancelDidThread extends Thread {

	final DidOfferProvider provider;
	final String phoneNumber;
	final boolean cancelCountry;

	/**
	 * The rollbackCountry argument is stored as cancelCountry and sent under "cn".
	 */
	CancelDidThread(DidOfferProvider provider, String phoneNumber, boolean rollbackCountry) {
		super();
		this.provider = provider;
		this.phoneNumber = phoneNumber;
		this.cancelCountry = rollbackCountry;
	}

	@Override
	public final void run() {
		provider.listener.showProgress();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		try {
			JSONObject json = new JSONObject();
			json.put("pn", phoneNumber);
			json.put("cn", cancelCountry);
			params.add(new BasicNameValuePair("dm", "cancelDid"));
			params.add(new BasicNameValuePair("pm", json.toString()));
			// The reply body is ignored. onNumberRemoved fires whenever the post returns without
			// throwing.
			DidOfferProvider.post(params);
			provider.listener.onNumberRemoved();
		} catch (Exception e) {
			// On an exception the error is only logged and no error callback is made.
			Log.warn("Error during number remove ", e);
		}
		// Progress is hidden on both the success path and the failure path.
		provider.listener.hideProgress();
	}

}
