/*
 * Sends the gathered contact list to the server as a "check" post and hands the "add" object of a
 * JSON reply to handleAddedContacts. The inherited hooks isContactValid and isContactSynced both
 * run the same syncContacts loop, so each call posts again from scratch. Only a "454" reply keeps
 * polling, with five seconds between tries. A reply of "{}" or a parsable JSON body yields true,
 * and anything else yields false.
 */
package unique.packagename.sip;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

/**
 * Class that synchronizes contacts with sip proxy
 */
public final class SipContactsSynchronizer extends MediaHandler {

	public SipContactsSynchronizer(Context context) {
		super(context);
	}

	@Override
	protected final boolean isContactValid(String gatheredContacts) {
		return syncContacts(gatheredContacts);
	}

	@Override
	public final void onSyncDone() {
	}

	@Override
	protected final boolean isResponseOk(String responce) {
		// 200 OK
		return "200".equals(responce);
	}

	@Override
	protected final void logSyncStart() {
		Log.info();
	}

	@Override
	protected final List buildRequestParams(String contactsAsString, String contactsHash) {
		List params = super.buildRequestParams(contactsAsString, contactsHash);
		params.add(new BasicNameValuePair("rp", "http"));
		return params;
	}

	@Override
	protected final boolean isContactSynced(String gatheredContacts) {
		return syncContacts(gatheredContacts);
	}
	
	/**
	 * gatheredContacts must be non-null, and three characters or fewer returns false without any
	 * post. A 500 ms pause comes before the first post.
	 */
	private Boolean syncContacts(String gatheredContacts) {
		String responce = "";
		if (gatheredContacts.length() > 3) {
			sleepSafely(500);
			long timeWaiting = 0;
			// Up to 100 posts. If each one answers "454", that is 100 sleeps of 5 s, 500 s waited
			// in all, and the leftover "454" then fails JSON parsing, so the result is false.
			int TRIES_MAX_COUNT = 100;
			for (int time = 0; time < TRIES_MAX_COUNT; time++) {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(4);
				AccountSettings settings = VippieApplication.getSettings();
				params.add(new BasicNameValuePair("l", settings.getAuthName()));
				params.add(new BasicNameValuePair("p", settings.getServer()));
				params.add(new BasicNameValuePair("cl", gatheredContacts));
				params.add(new BasicNameValuePair("sm", "check"));
				responce = post(params, "check");
				long timeMillis = -11;
				// Length is tested first, so every reply over three characters is kept for
				// parsing. "{}" needs its own test because its length is only 2.
				if ((responce.length() > 3) || ("{}".equals(responce))) {
					timeMillis = -10;// return
				} else if ("454".equals(responce)) {
					timeMillis = 5 * 1000;
				} else if ("453".equals(responce)) {
					timeMillis = -11;// return
				}
				if (timeMillis == -10) {
					break;
				} else if (timeMillis == -11) {
					// Reached by "453" and by any reply not matched above, "200" included. The
					// empty string then makes the JSON parse throw, so the result is false.
					responce = "";
					break;
				} else {
					timeWaiting += timeMillis;
					sleepSafely(timeMillis);
				}
			}
			new StringBuilder("SipContactsSynchronizationManagerNew got data after ").append(timeWaiting / 1000)
					.append("s");
			Log.error();

			Log.error();

			if ("{}".equals(responce)) {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(responce);
				JSONObject add = jsonObject.getJSONObject("add");
				handleAddedContacts(add.toString());
				return true;
			} catch (JSONException e) {
				Log.info("SipContactsSynchronizationManagerNew error parsing json", e);
			}
		}
		return false;
	}

	/**
	 * The interrupt is logged and swallowed, and callers carry on as if the wait had completed.
	 */
	private static void sleepSafely(long ms) {
		Log.debug();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Log.warn("SipContactsSynchronizationManagerNew sleep interrupted", e);
		}
		Log.debug();
	}
}
