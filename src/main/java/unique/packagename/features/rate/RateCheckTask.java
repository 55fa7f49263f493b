/*
 * HTTP task that asks the service for the call and SMS rates of one number. createRequest builds a
 * form POST that carries the number and the user's login and password. onResult parses the first
 * result as JSON and hands a RateInfo to every listener registered on the owning RateServiceImpl.
 * Nothing is delivered when the status is not OK or the body fails to parse.
 */
package unique.packagename.features.rate;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.HttpAction;
import unique.packagename.c.HttpActionResult;
import unique.packagename.c.HttpRequestTask;
import unique.packagename.c.ResultStatus;
import unique.packagename.c.ServiceCommands;
import unique.packagename.c.UserAgent;
import unique.packagename.util.StringUtils;

final class RateCheckTask extends HttpRequestTask {

	final RateServiceImpl service;
	/**
	 * The number being checked. It becomes RateInfo.prefix, while the destination name from the
	 * response goes into RateInfo.destination.
	 */
	final String destination;

	RateCheckTask(RateServiceImpl service, String destination) {
		this.service = service;
		this.destination = destination;
	}

	@Override
	public final HttpAction getAction() {
		return ServiceCommands.ResellerCheckRate;
	}

	@Override
	public final void onResult(HttpActionResult result) {
		
		String rate = "";
		String smsRate = "";
		// Shadows the field. This local holds the name from the response, and this.destination is
		// used below for the queried number.
		String destination = "";
		if (ResultStatus.OK.equals(result.status) && result != null) {
			
			try {
				new StringBuilder("VippieHttpCheckRate: ws response: ").append(result.results[0]);
				Log.error();
				
				final JSONObject body = new JSONObject(result.results[0]);
				
				// Each key is optional, and a missing "cr", "sr", "r" or "d" leaves its value
				// empty. For example, {"cr":{"r":"0.1"}} gives rate "0.1", an empty destination
				// name and an empty SMS rate.
				if(body.has("cr"))
				{
					final JSONObject callRateObject = body.getJSONObject("cr");
					
					if(callRateObject.has("r"))
					{
						rate = callRateObject.getString("r");
					}
					
					if(callRateObject.has("d"))
					{
						destination = callRateObject.getString("d");
					}
				}
				
				if(body.has("sr"))
				{
					final JSONObject smsRateObject = body.getJSONObject("sr");
					
					if(smsRateObject.has("r"))
					{
						smsRate = smsRateObject.getString("r");
					}
				}
				
				final RateInfo rateInfo = new RateInfo(destination, rate, smsRate, this.destination);
				
				// Iterates over the copy-on-write set's snapshot, so listeners added or removed
				// during delivery do not disturb this loop.
				for (RateListener listener : service.listeners) {
					listener.onRateInfo( rateInfo );
				}
				
			} catch (JSONException e) {
				Log.warn("VippieHttpCheckRate: error parsing json from response", e);
			} catch (Exception e) {
				Log.warn("VippieHttpCheckRate: error parsing response", e);
			}
			
		}
	}

	@Override
	public final HttpRequestBase createRequest(HttpAction action) {

		// The action URL may be relative, so it is made absolute before the request is built.
		HttpPost request = new HttpPost(StringUtils.toAbsoluteUrl(action.getUrl()));

		final String userAgent = UserAgent.getUserAgent();

		// Fixed Basic credentials for the service are sent with the user agent on every request.
		// The user's own credentials go in the form body.
		request.setHeader("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
		request.setHeader("User-Agent", userAgent);

		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(1);

		
		parameters.add(new BasicNameValuePair("n", destination));
		parameters.add(new BasicNameValuePair("l", VippieApplication.getSettings().getLogin()));
		parameters.add(new BasicNameValuePair("p", VippieApplication.getSettings().getPassword()));

		// UTF-8 is always supported, so the catch is not expected to run. If it did, the request
		// would be sent without a body.
		try {
			request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		return request;
	}

}
