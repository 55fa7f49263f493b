/*
 * One owned number parsed from a JSON object, with every field defaulting to an empty string.
 */
package unique.packagename.features.did;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

final public class DidNumber 
{
	public String phoneNumber = "";
	public String numberId = "";
	public String timestamp = "";
	public String description = "";
	
	public DidNumber(JSONObject jsonObject)
	{
		// getString throws on the first missing key, so that field and all later ones stay empty.
		// For example, without "ts" both timestamp and description remain "". The error is only
		// logged.
		try {
			this.numberId = jsonObject.getString(DidOffer.KEY_COUNTRY_NAME);
			this.phoneNumber = jsonObject.getString("pn");
			this.timestamp = jsonObject.getString("ts");
			this.description = jsonObject.getString("ds");
		} catch (JSONException e) {
			Log.warn("Error parsing number from json ", e);
		}
	}
}
