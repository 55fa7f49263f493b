package unique.packagename.sip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.VippieDatabase;
import unique.packagename.c.FastPostHttp;

/**
 * The directory of app users: which phone numbers belong to an app login (aliases, table
 * vippie_numbers), filled by synchronising the address book with the SIP proxy, plus the number
 * helpers every screen uses. Subclasses decide how a sync request is checked and answered.
 */
public abstract class MediaHandler implements SipAccountListener {

	/** Phone number (normalized) to app login. */
	public final Map<String, String> entries = new ConcurrentHashMap<String, String>();
	public volatile boolean started;
	private final List<SipEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<SipEventListener>();
	protected final Context context;
	private volatile boolean syncing;

	protected MediaHandler(Context context) {
		this.context = context;
	}

	public static MediaHandler create(Context context) {
		return new SipContactsSynchronizer(context);
	}

	public static MediaHandler getInstance(Context context) {
		return VippieApplication.getSipService().getMediaHandler();
	}

	// --- number helpers

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String countryCode() {
		try {
			return VippieApplication.getSettings().getCountryCode();
		} catch (Exception e) {
			return "";
		}
	}

	/** A number in international form without "+", e.g. "+48 601-002-003" gives "48601002003". */
	public static String normalizeNumber(String number) {
		if (number == null)
			return "";
		String code = countryCode();
		if (!isEmpty(code)) {
			try {
				return PhoneNumbers.normalizeNumber(number, code);
			} catch (Exception e) {
				Log.debug();
			}
		}
		String phone = PhoneNumbers.stripNonDialChars(number);
		if (phone.startsWith("+"))
			phone = phone.substring(1);
		else if (phone.startsWith("00"))
			phone = phone.substring(2);
		return phone;
	}

	public static String normalize(String number) {
		return normalizeNumber(number);
	}

	public static String prepareNumber(String number) {
		return normalizeNumber(number);
	}

	public static String toSipNumber(String number) {
		return normalizeNumber(number);
	}

	public static String formatNumber(String number) {
		return normalizeNumber(number);
	}

	/** "sip:" and the normalized number, e.g. for "+48 601" "sip:48601". */
	public static String toNumberUri(String number) {
		return "sip:" + normalizeNumber(number);
	}

	/** The user part of an address: "sip:anna@host" and "anna" both give "anna". */
	public static String normalizeName(String address) {
		if (address == null)
			return "";
		String name = address.trim();
		if (name.startsWith("sip:"))
			name = name.substring(4);
		int at = name.indexOf('@');
		if (at >= 0)
			name = name.substring(0, at);
		return name;
	}

	public static String normalizeAddress(String address) {
		return normalizeName(address);
	}

	/** True for a phone number: digits with "+", spaces, dashes or brackets only. */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.matches("[+]?[0-9 ()./-]*[0-9][0-9 ()./-]*");
	}

	/** True for an app address (a login or a SIP URI) rather than a phone number. */
	public static boolean isSipAddress(String s) {
		return !isEmpty(s) && !isPhoneNumber(normalizeName(s));
	}

	public static boolean isVideoAddress(String s) {
		return isSipAddress(s);
	}

	/** A number without international prefix ("+" or "00"). */
	public static boolean isLocalNumber(String phone) {
		return phone != null && !phone.startsWith("+") && !phone.startsWith("00");
	}

	/** The dial characters of a display name, e.g. "Anna (+48 601)" gives "+48601". */
	public static String extractNumber(String displayName) {
		return displayName == null ? "" : PhoneNumbers.stripNonDialChars(displayName);
	}

	public static String formatDisplayName(String displayName) {
		return isPhoneNumber(displayName) ? SipServersManager.withPlusPrefix(displayName) : displayName;
	}

	// --- the directory

	public boolean hasAlias(String number) {
		return getSipLogin(number) != null;
	}

	public String getAlias(String number) {
		return getSipLogin(number);
	}

	/** The app login of a phone number, or null when the number is no app user. */
	public String getSipLogin(String number) {
		if (isEmpty(number))
			return null;
		String login = entries.get(number);
		return login != null ? login : entries.get(normalizeNumber(number));
	}

	public String getLogin(String number) {
		return getSipLogin(number);
	}

	public String getLoginForNumber(String number) {
		return getSipLogin(number);
	}

	public boolean isVippieNumber(String number) {
		return hasAlias(number);
	}

	public boolean isVippieUser(String number) {
		return hasAlias(number);
	}

	public boolean isInternalNumber(String number) {
		return hasAlias(number);
	}

	/** True for a number of an app user or for an app login itself. */
	public boolean isVippieContact(String address) {
		String name = normalizeName(address);
		return hasAlias(name) || entries.containsValue(name);
	}

	public boolean isAddressActive(String address) {
		return isVippieContact(address);
	}

	/** The login to call instead of a number of an app user, else the number. */
	public String toDialableNumber(String number) {
		String login = getSipLogin(number);
		return login != null ? login : number;
	}

	public String getLoginFromNumbers(List numbers) {
		if (numbers != null) {
			for (Object n : numbers) {
				ContactNumber number = (ContactNumber) n;
				String login = number.uri == null ? null : getSipLogin(number.uri.getAddress());
				if (login != null)
					return login;
			}
		}
		return null;
	}

	/** The app login of a contact, or null when none of its numbers belongs to an app user. */
	public String getPhoneNumber(Contact contact) {
		return contact == null ? null : getLoginFromNumbers(contact.numbers);
	}

	/** Adds the pairs of a JSON object {"number": "login", ...} to the directory. */
	public void addContacts(String json) {
		try {
			JSONObject object = new JSONObject(json);
			SQLiteDatabase db = VippieDatabase.getDatabase();
			for (Iterator keys = object.keys(); keys.hasNext();) {
				// the answer's keys are the numbers the sync sent, normalized already
				String number = (String) keys.next();
				String login = object.getString(number);
				entries.put(number, login);
				// the number's photo may now be the login's avatar
				VippieApplication.getContactsProvider().onAvatarChanged(login);
				for (SipEventListener listener : listeners)
					listener.onSipMessage(login);
				if (db != null) {
					db.delete("vippie_numbers", "phone_number = ?", new String[] { number });
					ContentValues values = new ContentValues();
					values.put("phone_number", number);
					values.put("vippie_number", login);
					db.insert("vippie_numbers", null, values);
				}
			}
		} catch (JSONException e) {
			Log.info(e);
		}
	}

	/** Removes the numbers named in a JSON object (its keys) or array from the directory. */
	public void deleteContacts(String json) {
		try {
			Object parsed = new org.json.JSONTokener(json).nextValue();
			if (parsed instanceof JSONObject) {
				for (Iterator keys = ((JSONObject) parsed).keys(); keys.hasNext();)
					deleteContact((String) keys.next());
			} else if (parsed instanceof org.json.JSONArray) {
				org.json.JSONArray array = (org.json.JSONArray) parsed;
				for (int i = 0; i < array.length(); i++)
					deleteContact(array.getString(i));
			}
		} catch (JSONException e) {
			Log.info(e);
		}
	}

	/** number: a key of the sync's answer, normalized already, as addContacts keeps it */
	public void deleteContact(String number) {
		entries.remove(number);
		SQLiteDatabase db = VippieDatabase.getDatabase();
		if (db != null)
			db.delete("vippie_numbers", "phone_number = ?", new String[] { number });
	}

	/** Loads the directory from the database; the sync runs once the account is attached. */
	public void start() {
		started = true;
		SQLiteDatabase db = VippieDatabase.getDatabase();
		if (db == null)
			return;
		Cursor cursor = db.query("vippie_numbers", new String[] { "phone_number", "vippie_number" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext())
				entries.put(cursor.getString(0), cursor.getString(1));
		} finally {
			cursor.close();
		}
	}

	// --- synchronisation with the SIP proxy

	protected abstract boolean isContactValid(String gatheredContacts);

	protected abstract boolean isContactSynced(String gatheredContacts);

	public abstract void onSyncDone();

	protected abstract boolean isResponseOk(String response);

	protected abstract void logSyncStart();

	/** Login, password, the contacts and their hash. */
	protected List buildRequestParams(String contacts, String hash) {
		List params = new ArrayList(5);
		params.add(new BasicNameValuePair("l", VippieApplication.getSettings().getAuthName()));
		params.add(new BasicNameValuePair("p", VippieApplication.getSettings().getServer()));
		params.add(new BasicNameValuePair("cl", contacts));
		params.add(new BasicNameValuePair("h", hash));
		params.add(new BasicNameValuePair("sm", "sync"));
		return params;
	}

	/** Posts a sync request ("sync" or "check") and returns the answer, "" on failure. */
	protected String post(List params, String method) {
		return new FastPostHttp().post(params, VippieApplication.getCache().getUrl("/sync.ashx"));
	}

	protected void handleAddedContacts(String json) {
		addContacts(json);
	}

	/** The phone numbers of the address book, normalized, comma separated. */
	private String gatherContacts() {
		StringBuilder builder = new StringBuilder();
		Contact[] contacts = VippieApplication.getContactsProvider().getAllContacts();
		if (contacts != null) {
			for (Contact contact : contacts) {
				if (contact == null || contact.numbers == null)
					continue;
				for (ContactNumber number : contact.numbers) {
					if (number.uri == null || isSipAddress(number.uri.getAddress()))
						continue;
					if (builder.length() > 0)
						builder.append(',');
					builder.append(normalizeNumber(number.uri.getAddress()));
				}
			}
		}
		return builder.toString();
	}

	private static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest)
				builder.append(String.format("%02x", b));
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Sends the address book and takes over the app users the proxy reports. */
	final void synchronize() {
		synchronized (this) {
			if (syncing)
				return;
			syncing = true;
		}
		try {
			logSyncStart();
			String contacts = gatherContacts();
			String response = post(buildRequestParams(contacts, hash(contacts)), "sync");
			if (isResponseOk(response) && isContactValid(contacts)) {
				onSyncDone();
				// the sync is closed: the presence manager subscribes its own presence and handles the background
				for (SipEventListener listener : listeners)
					listener.onClosed();
			}
		} catch (Exception e) {
			Log.info(e);
		} finally {
			syncing = false;
		}
	}

	public void addListener(SipEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipEventListener listener) {
		listeners.remove(listener);
	}

	/** Syncs the address book again (after a contact was added). */
	public void refresh() {
		onAttached(null);
	}

	@Override
	public void onAttached(SipAccount account) {
		if (started) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronize();
				}
			}, "ContactsSync").start();
		}
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onError(int state, int previousState, String message) {
	}

	@Override
	public void onIdle() {
	}
}
