/*
 * Static helpers for the profile screens. Each server call posts form pairs to a path built by the
 * application cache's buildUrl, starting with the auth name under "l" and the server under "p",
 * then adding call-specific pairs. fetchProfileJson decodes the profile reply into JSON,
 * sendProfile and checkEmailExists parse their replies as integers, and checkUsername returns its
 * reply text unchanged. The class also reads and writes the stored email and username in the
 * preference store and loads the avatar bitmap.
 */
package unique.packagename.features.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.settings.PreferenceStore;
import unique.packagename.util.DateFormatter;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class ProfileApi {

	/**
	 * Formats the bd value in sendProfile as yyyy-MM-dd, the same pattern
	 * UserProfile.parseBirthDate reads.
	 */
	private static final DateFormatter DATE_FORMAT = new DateFormatter("yyyy-MM-dd");

	/**
	 * Returns null when the post yields nothing, the text is not valid URL encoding, or the text
	 * is not a JSON object. Every exception is printed and swallowed.
	 */
	public static JSONObject fetchProfileJson() {
		JSONObject json = null;
		try {
			final String response = fetchProfileResponse();
			if (null != response) {
				// The reply is URL-decoded as UTF-8 before JSON parsing, so a "+" in the body
				// becomes a space.
				final String decoded = URLDecoder.decode(response, "UTF-8");
				json = new JSONObject(decoded);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	/**
	 * Posts the profile to /pd.ashx and returns the reply parsed as an int, or 0 when posting or
	 * parsing fails. ProfileSaveTask treats 200 as success.
	 */
	public static int sendProfile(final Context context, final UserProfile profile) {
		// A capacity of 11 matches the eleven pairs added below.
		final List params = new ArrayList<BasicNameValuePair>(11);
		final AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getAuthName()));
		params.add(new BasicNameValuePair("p", settings.getServer()));
		// Empty text fields are sent as the literal "NULL"; country is sent as it is, even when
		// empty.
		params.add(new BasicNameValuePair("fn", nullIfEmpty(profile.firstName)));
		params.add(new BasicNameValuePair("ln", nullIfEmpty(profile.lastName)));
		params.add(new BasicNameValuePair("em", nullIfEmpty(profile.email)));
		params.add(new BasicNameValuePair("co", profile.country));
		params.add(new BasicNameValuePair("ci", nullIfEmpty(profile.city)));
		params.add(new BasicNameValuePair("sx", nullIfEmpty(profile.gender)));
		// timezone is an int, so the text is never empty and the number is always sent, for
		// example "0".
		params.add(new BasicNameValuePair("tz", nullIfEmpty(String.valueOf(profile.timezone))));
		final String formattedBirthDate = profile.formatBirthDate(context);
		// The check uses the context-dependent text from formatBirthDate. Any other text sends the
		// real date as yyyy-MM-dd under bd; exactly "1900-01-01" sends "NULL".
		if (!formattedBirthDate.equals("1900-01-01")) {
			final String date = DATE_FORMAT.format(profile.birthDate);
			params.add(new BasicNameValuePair("bd", date));
		} else {
			params.add(new BasicNameValuePair("bd", "NULL"));
		}
		String value = null;
		// sp is "1" when subscribed; otherwise it is String.valueOf(DEFAULT_FLAG), which is
		// "false".
		if (profile.subscribed) {
			value = "1";
		} else {
			value = String.valueOf(UserProfile.DEFAULT_FLAG);
		}
		params.add(new BasicNameValuePair("sp", value));
		new StringBuilder("MyProfileManager setProfile: ").append(params.toString());
		Log.debug();
		final FastPostHttp http = new FastPostHttp();
		int status = 0;
		try {
			// A non-numeric reply makes parseInt throw; the catch logs it and status stays 0.
			status = Integer.parseInt(http.post(params, VippieApplication.getCache().buildUrl("/pd.ashx")));
			Log.debug();
		} catch (Exception ex) {
			Log.info(ex);
		}
		return status;
	}

	/**
	 * Returns the literal "NULL" whenever StringUtils.isEmpty reports the value empty; otherwise
	 * returns the value unchanged.
	 */
	private static String nullIfEmpty(final String value) {
		return StringUtils.isEmpty(value) ? "NULL" : value;
	}

	/**
	 * Writes the my_profile_email entry and commits, so getStoredEmail reads the new value back.
	 */
	public static void setStoredEmail(final String email) {
		final PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
		preferences.getEntry("my_profile_email").value = email;
		preferences.commit();
	}

	public static String getStoredEmail() {
		final PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
		return preferences.getEntry("my_profile_email").value;
	}

	/**
	 * Stores the given value as the registration username preference. ProfileLoadTask passes the
	 * profile's phone number here.
	 */
	public static void setStoredUsername(String phone) {
		PreferenceStore preferenceStore = VippieApplication.getSettings().getPreferenceStore();
		preferenceStore.getEntry("settings_key_registration_username").value = phone;
		preferenceStore.commit();
	}

    /**
     * Posts only l, p and em to /pd.ashx, the same path sendProfile uses. Returns the integer
     * reply, or 0 on any failure.
     */
    public static int checkEmailExists(String email) {
        List params = new ArrayList(5);
        AccountSettings cfg = VippieApplication.getSettings();
        params.add(new BasicNameValuePair("l", cfg.getAuthName()));
        params.add(new BasicNameValuePair("p", cfg.getServer()));
        params.add(new BasicNameValuePair("em", email));
        FastPostHttp client = new FastPostHttp();
        int res = 0;
        try {
            String resp = client.post(params, VippieApplication.getCache().buildUrl("/pd.ashx"));
            res = Integer.parseInt(resp);
            Log.debug();
        } catch (Exception e) {
            Log.info(e);
        }
        return res;
    }

	/**
	 * Posts the account pair to /profile.ashx and returns the raw reply, or null if the post
	 * throws.
	 */
	private static String fetchProfileResponse() {
		String r = null;
		List params = new ArrayList(2);
		AccountSettings cfg = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", cfg.getAuthName()));
		params.add(new BasicNameValuePair("p", cfg.getServer()));

		FastPostHttp client = new FastPostHttp();
		try {
			r = client.post(params, VippieApplication.getCache().buildUrl("/profile.ashx"));
			Log.debug();
		} catch (Exception e) {
			Log.info(e);
		}
		return r;
	}

	/**
	 * Nothing is caught here, so any exception from post reaches the caller, and the reply text
	 * comes back unparsed.
	 */
	public static String checkUsername(final String username) {
		final List params = new ArrayList<BasicNameValuePair>(3);
		final AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getAuthName()));
		params.add(new BasicNameValuePair("p", settings.getServer()));
		params.add(new BasicNameValuePair("un", username));

		final FastPostHttp fpost = new FastPostHttp();
		final String result = fpost.post(params, VippieApplication.getCache().buildUrl("/un.ashx"));
		Log.debug();
		return result;
	}

	/**
	 * Wraps both values in alc and text tags; for example ("s", "hi") gives
	 * <alc>s</alc><text>hi</text>.
	 */
	public static String buildAlertMessage(final String alertScript, final String alertMessage) {
		return String.format("<alc>%s</alc><text>%s</text>", alertScript, alertMessage);
	}

	/**
	 * Decodes the avatars path plus the auth name plus "av.jpg"; BitmapFactory.decodeFile returns
	 * null if that file is missing or cannot be decoded.
	 */
	public static Bitmap loadAvatar() {
		final AccountSettings settings = VippieApplication.getSettings();
		final String accountName = settings.getAuthName();
		final String path = FilePaths.getPath("avatars/") + accountName + "av.jpg";
		return BitmapFactory.decodeFile(path);
	}
}
