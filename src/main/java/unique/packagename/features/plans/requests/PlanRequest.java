package unique.packagename.features.plans.requests;

import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;
import com.jalvatra.util.Log;

/**
 * One call to the plans gateway: posts the operation "dm" with its JSON parameters "pm" in the
 * background and hands the reply to the listener on the UI thread. A JSON reply is a success; a
 * reply holding only a number is that error code; no reply is "999".
 */
public abstract class PlanRequest extends AsyncTask<Void, Void, String> {

	final PlanResponseListener listener;
	final int planId;

	PlanRequest(final PlanResponseListener listener, final int planId) {
		this.listener = listener;
		this.planId = planId;
	}

	/**
	 * Name of the gateway operation this request runs.
	 */
	abstract String getOperation();

	/**
	 * Posts the operation to the plans gateway and returns the raw reply ("" on failure).
	 */
	public static String post(final String operation, final JSONObject params) {
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>(2);
		form.add(new BasicNameValuePair("dm", operation));
		form.add(new BasicNameValuePair("pm", params.toString()));
		return new AuthPostHttp().post(form, VippieApplication.getCache().getUrl("/plans.ashx"));
	}

	@Override
	protected String doInBackground(final Void... unused) {
		try {
			JSONObject params = new JSONObject();
			params.put("id", planId);
			return post(getOperation(), params);
		} catch (JSONException e) {
			Log.warn("Plan request failed ", e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(final String response) {
		String reply = response == null ? "" : response.trim();
		if (reply.startsWith("{") || reply.startsWith("[")) {
			listener.onSuccess(reply);
		} else if (reply.matches("\\d+")) {
			listener.onError(reply);
		} else {
			listener.onError("999");
		}
	}
}
