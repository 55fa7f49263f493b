package unique.packagename.features.voicemail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.settings.AppSettings;

/**
 * Provides static API methods to VM database.
 */
public final class VoicemailApi {

	/**
	 * This method sends voicemail settings to VM database. This method should
	 * be executed from separate thread.
	 * 
	 * @param info
	 *            Voicemail info
	 * @return <code>true</code> if voicemail settings were saved of VM
	 *         database
	 */
	public static boolean saveVoicemailSettings(final VoicemailInfo info) {

		// Four form fields: login, password, voicemail mode and email.
		final List<NameValuePair> postData = new ArrayList<NameValuePair>(4);
		final AppSettings settings = VippieApplication.getSettings();
		postData.add(new BasicNameValuePair("l", settings.getLogin()));
		postData.add(new BasicNameValuePair("p", settings.getPassword()));
		postData.add(new BasicNameValuePair("vm", info.mode));
		String email = info.email;
		// An empty email is sent as the literal "NULL". fetchVoicemailSettings turns "NULL" back
		// into "", so saving and loading stay symmetric.
		if (email.equals(""))
			postData.add(new BasicNameValuePair("em", "NULL"));
		else
			postData.add(new BasicNameValuePair("em", email));
		final FastPostHttp fph = new FastPostHttp();
		String resultCode = null;
		try {
			resultCode = fph.post(postData,
					VippieApplication.getCache().buildUrl("/vm.ashx"));
			// Only a post result of exactly "200" counts as saved. Any other result, or an
			// exception, returns false.
			if ("200".equals(resultCode))
				return true;
		} catch (Exception e) {
			Log.warn("Error setting voicemail attachmend send email ", e);
		}
		return false;
	}

	/**
	 * Fetch the voicemail settings response from the VM database.
	 * 
	 * @return The response from the DB on success, otherwise null.
	 */
	private static String fetchVoicemailXml() {

		final AppSettings settings = VippieApplication.getSettings();

		// Same endpoint as saveVoicemailSettings but only the credentials are posted. The response
		// is read as JSON by fetchVoicemailSettings.
		final List<NameValuePair> postData = new ArrayList<NameValuePair>(2);
		postData.add(new BasicNameValuePair("l", settings.getLogin()));
		postData.add(new BasicNameValuePair("p", settings.getPassword()));

		final FastPostHttp fph = new FastPostHttp();
		String resultXml = null;
		try {
			resultXml = fph.post(postData,
					VippieApplication.getCache().buildUrl("/vm.ashx"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultXml;
	}

	/**
	 * Fetch voicemail settings from VM database.
	 * 
	 * @return Voicemail information, or null on failure
	 */
	public static VoicemailInfo fetchVoicemailSettings() {
		final String resultXml = fetchVoicemailXml();
		VoicemailInfo settingsToReturn = null;
		Log.trace();
		if (resultXml != null) {
			// parse the JSON response
			try {
				// A malformed body or a missing "em" or "vm" key throws. The catch then returns
				// null rather than a partly filled VoicemailInfo.
				final JSONObject post_object = new JSONObject(resultXml);
				settingsToReturn = new VoicemailInfo();
				final String email = post_object.getString("em");
				// The server reports "no email" as "NULL". It is stored as "" to match
				// VoicemailInfo.email.
				if ("NULL".equals(email)) {
					settingsToReturn.email = "";
				} else {
					settingsToReturn.email = email;
				}
				settingsToReturn.mode = post_object.getString("vm");
			} catch (final Exception e) {
				Log.warn(
						"MainVoicemailActivity: problem parsing response",
						e);
				settingsToReturn = null;
			}
		}
		return settingsToReturn;
	}
}
