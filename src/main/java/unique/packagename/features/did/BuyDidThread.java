/*
 * A worker thread that buys the chosen area offer. It sends the offer's and the area's fields as
 * JSON under method "buyDid", reads the reply and reports the outcome through the provider's
 * DidView listener.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

import com.jalvatra.util.Log;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class BuyDidThread extends Thread {

	final DidOfferProvider provider;
	final DidOffer offer;
	final AreaOffer areaOffer;

	BuyDidThread(DidOfferProvider provider, DidOffer offer, AreaOffer areaOffer) {
		super();
		this.provider = provider;
		this.offer = offer;
		this.areaOffer = areaOffer;
	}

	@Override
	public final void run() {
		// Progress is shown before the blocking post. Every exception is caught, so hideProgress
		// at the end is reached on each path.
		provider.listener.showProgress();
		String response;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		try {
			JSONObject json = new JSONObject();
			// The payload uses the public key constants of DidOffer and AreaOffer, so it mirrors
			// the JSON those classes parse.
			json.put(DidOffer.KEY_ID, offer.id);
			json.put(DidOffer.KEY_COUNTRY_CODE, offer.countryCode);
			json.put(DidOffer.KEY_COUNTRY_NAME, offer.countryName);
			json.put(AreaOffer.KEY_NAME, areaOffer.name);
			json.put(AreaOffer.KEY_AVAILABLE, areaOffer.available);
			json.put(AreaOffer.KEY_RESERVED, areaOffer.reserved);
			json.put(AreaOffer.KEY_SOLD, areaOffer.sold);
			params.add(new BasicNameValuePair("dm", "buyDid"));
			params.add(new BasicNameValuePair("pm", json.toString()));
			// The post blocks this thread, not the UI thread. Listener results reach the UI
			// through DidViewBridge, which posts them to the handler.
			response = DidOfferProvider.post(params);
			// a three character response is a status code instead of a number object
			if (response.length() == 3) {
				// 442 leads to onRejected and 500 to onUnknownError. Any other three-character
				// code, or text that is not a number, only logs and produces no callback.
				try {
					int responseCode = Integer.parseInt(response);
					switch (responseCode) {
					case 442:
						provider.listener.onRejected();
						break;
					case 500:
						provider.listener.onUnknownError();
						break;
					}
				} catch (Exception e) {
					Log.warn("Error parsing buy response code ", e);
				}
			} else {
				// A reply of any other length is treated as a JSON number object. A parse failure
				// reports an unknown error.
				try {
					JSONObject responseJson = new JSONObject(response);
					DidNumber number = new DidNumber(responseJson);
					provider.listener.onOfferBought(number);
				} catch (JSONException e) {
					Log.warn("Error parsing buy response json ", e);
					provider.listener.onUnknownError();
				}
			}
		} catch (Exception e) {
			Log.warn("DidOfferProvider: error buying number ", e);
			provider.listener.onUnknownError();
		}
		provider.listener.hideProgress();
	}
}
