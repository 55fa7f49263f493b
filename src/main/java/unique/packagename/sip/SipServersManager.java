/*
 * Keeps a prefix-to-server table and a TURN address, taken from a load-balancing HTTP endpoint or
 * a private cache file, and applies them to the account settings. A normal init starts one
 * background fetch; on success applyServerChanges writes the TURN preferences, points the account
 * at the server whose prefix best matches the auth name, and either restarts the SIP service or
 * schedules a registration check. The push path only reloads the cached list. Static helpers
 * choose servers by prefix and format SIP URIs for display.
 */
package unique.packagename.sip;

import android.content.Context;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.sip.SipTransportException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.settings.PreferenceStore;
import unique.packagename.util.StringUtils;

public final class SipServersManager {

	/**
	 * The literal turn_disabled is a sentinel that isTurnEnabled tests; parseTurnServer returns it
	 * when the list has no turn entry.
	 */
	public String turnServer = "turn_disabled";
	/**
	 * Static and shared by every instance; parseServers replaces its contents, and it holds
	 * ServerEntry objects only.
	 */
	public static ArrayList servers = new ArrayList();
	private Context context;
	private int serverCounter = 0;
	Boolean ready;
	/**
	 * True while a background fetch runs; requestServerUpdate sets it and ServerFetchCallback
	 * clears it, so only one fetch runs at a time.
	 */
	Boolean updating = false;

	public SipServersManager(Context context) {
		this.context = context;
		this.serverCounter = 0;
	}

	public int init2(Boolean isPush) {
		new StringBuilder("SipServersManager called init(), serverCounter: ").append(serverCounter);
		Log.info();
		// The push path reads only the cached file on the calling thread and does not call
		// applyServerChanges; an empty or missing cache makes JSON parsing fail, and that failure
		// is only logged.
		if (isPush) {
			String fromFile = loadServerList();
			try {
				this.parseServers(fromFile);
			} catch (JSONException e) {
				Log.warn(
						"SipServersManager: problem parsing servers for push",
						e);
			}
		} else {
			requestServerUpdate();
		}
		return 0;
	}

	private synchronized void requestServerUpdate() {
		serverCounter++;
		if (servers.size() == 0 || serverCounter > 0 || serverCounter == 0) {

			synchronized (updating) {
				if (updating) {
					Log.error();
					return;
				}
				updating = true;
			}

			ServerFetchCallback callback = new ServerFetchCallback(this);
			Log.debug();
			ServerFetchThread t = new ServerFetchThread(this);
			t.listener = callback;
			t.start();
		}
	}

	final synchronized void applyServerChanges() {
		Log.debug();
		AccountSettings settings = VippieApplication.getSettings();
		String oldServer = settings.getUsername();
		String newServer = lookupServer(settings.getAuthName());
		new StringBuilder("SipServersManager: server old: ").append(oldServer)
				.append("new: ").append(newServer);
		Log.debug();
		new StringBuilder("SipServersManager: turn server : ")
				.append(turnServer);
		Log.debug();
		String oldTurnServer = settings.getNickname();

		PreferenceStore applicationPreferences = VippieApplication.getSettings().getPreferences();

		boolean turnchang = false;

		// The TURN preferences are rewritten and saved on every apply; the stun mode is 0 when
		// TURN is enabled and 1 when it is not.
		applicationPreferences.getPreference("settings_key_enabled_turn").setValue(this.isTurnEnabled());
		applicationPreferences.getPreference("settings_key_turn_server").value = turnServer;
		applicationPreferences.getPreference("settings_key_stun_mode")
				.setValue(
						this.isTurnEnabled() ? 0
								: 1);

		applicationPreferences.save();

		// The TURN check compares against settings.getNickname(), and a difference takes priority:
		// the SIP service is reset and disabled even if the server also changed.
		if (!turnServer.equals(oldTurnServer)) {
			turnchang = true;
		}
		boolean changed = false;
		// An empty lookup result never overwrites the stored username, so an auth name with no
		// match keeps the current server.
		if ((!newServer.equals(""))) {
			if (!oldServer.equals(newServer)) {
				changed = true;
				new StringBuilder("SipServersManager: server changed, will reregister, old: ")
						.append(oldServer).append("new: ").append(newServer);
				Log.debug();
				settings.setUsername(newServer);

			}
		}
		if (turnchang) {
			VippieApplication.getSipService().reset();

			try {
				VippieApplication.getSipService().setEnabled(
						false);
				VippieApplication.registerScreenReceiver();
			} catch (SipTransportException e) {
				Log.error();
			}

		} else if (changed) {
			VippieApplication.scheduleRegisterCheck();
		}

		serverCounter = 0;
	}

	private boolean isTurnEnabled() {
		return !"turn_disabled".equals(turnServer);
	}

	public static String lookupServer(String username) {
		AccountSettings settings = VippieApplication.getSettings();
		String rez = "";

		if (StringUtils.isNull(username) || username.length() <= 0) {
			return rez;
		}

		ServerEntry prefixentry = null;
		int prefixlen = 0;
		// The longest prefix wins: with prefixes 1 and 12, username 123 matches both and the 12
		// entry is chosen. Because the comparison is strict, an empty prefix is never picked, and
		// among prefixes of equal length the earliest entry wins.
		for (int x = 0; x < servers.size(); x++) {
			if (username.startsWith(((ServerEntry) servers.get(x)).prefix)) {
				if (prefixlen < ((ServerEntry) servers.get(x)).prefix.length()) {
					prefixentry = ((ServerEntry) servers.get(x));
					prefixlen = ((ServerEntry) servers.get(x)).prefix.length();
				}
			}
		}

		if (prefixentry != null) {
			return prefixentry.dns;
		}
		return rez;
	}

	public static String formatInternalNumber(String to) {

		Uri newtip = SipUri.parse(to);

		// Only URIs that have no display name and whose user starts with int get one, so
		// sip:int42@host becomes "42"sip:int42@host; replace strips every occurrence of int.
		if (newtip.displayName == null) {
			if (newtip.user.startsWith("int")) {

				to = String.format("\"%s\"%s", newtip.user.replace(
						"int", ""), to);
			}
		}
		return to;
	}

	public static String formatCallerId(final String from) {

		Uri newfrom = SipUri.parse(from);

		// Without a display name, the user part stands in for it; the URI is then re-parsed with
		// that name given a plus prefix, so sip:123@h is displayed as +123.
		if (newfrom.displayName == null) {
			newfrom = SipUri.obtain(newfrom.user, newfrom.host,
					newfrom.user, newfrom.port);
			new StringBuilder("SipServersManager no displayname in incoming call, swapping to user: ").append(newfrom.user);
			Log.debug();
		}
		newfrom = SipUri.parseWithDisplayName(from,
				withPlusPrefix(newfrom.displayName));

		String scheme = "";
		String tmp = newfrom.getScheme();
		if (!StringUtils.isEmpty(tmp)) {
			scheme = "" + tmp + ":";
		}
		String formattedfrom = "";

		String user = newfrom.user;
		String host = newfrom.host;

		if (StringUtils.isEmpty(host)) {
			if (StringUtils.isEmpty(newfrom.displayName)) {
				formattedfrom = String.format("%s%s%s", scheme, user,
						newfrom.port);

			} else {
				formattedfrom = String.format("\"%s\" %s%s%s",
						newfrom.displayName, scheme, user, newfrom.port);
			}
		} else {
			if (StringUtils.isEmpty(newfrom.displayName)) {
				formattedfrom = String.format("%s%s@%s%s", scheme,
						user, host, newfrom.port);
			} else {
				formattedfrom = String.format("\"%s\" %s%s@%s%s",
						newfrom.displayName, scheme, user, host,
						newfrom.port);
			}
		}

		return formattedfrom;
	}

	public static String withPlusPrefix(String to) {
		// Empty values and values that already start with + are returned unchanged; 123 becomes
		// +123.
		if ((!MediaHandler.isEmpty(to)) && (!to.startsWith("+"))) {
			to = "+" + to;
		}

		return to;
	}

	final boolean fetchServerList() {
		Log.info();
		FastPostHttp fph = new FastPostHttp();
		String fetched = "";
		try {
			// A network failure returns false at once without consulting the cache; only a
			// response shorter than 10 characters falls back to the cached file.
			fetched = fph.post(null, VippieApplication.getCache()
					.getUrl("/balancing.ashx"));
			Log.debug();
		} catch (Exception e) {
			Log.info(e);
			return false;
		}
		if (fetched.length() < 10) {
			fetched = loadServerList();
		}
		try {
			parseServers(fetched);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		// The parsed text is written back to the cache even when it came from the cache itself.
		saveServerList(fetched);
		Log.info();
		return true;

	}

	private void parseServers(String servlist) throws JSONException {
		JSONObject jso = new JSONObject(servlist);
		JSONArray jsa = jso.getJSONArray("servers");

		// Entries are collected in a temporary list first, so a JSON error on any entry leaves the
		// shared table unchanged; each entry needs string prefix and dns fields.
		ArrayList tmplist = new ArrayList(jsa.length());
		for (int x = 0; x < jsa.length(); x++) {
			String prefix = jsa.getJSONObject(x).getString(
					"prefix");
			String dns = jsa.getJSONObject(x).getString(
					"dns");
			tmplist.add(new ServerEntry(prefix, dns));
		}
		servers.clear();
		servers.addAll(tmplist);
		turnServer = parseTurnServer(servlist);

		// When the inband DTMF setting is on, the parsed TURN address is replaced by a fixed host.
		if (VippieApplication.getSettings().isDtmfInband()) {
			turnServer = "turn.voip.example:3478";
		}
	}

	private static String parseTurnServer(String servlist) {
		String turn = "turn_disabled";
		try {
			JSONObject jso = new JSONObject(servlist);
			turn = jso.getString("turn") + ":3478";
		} catch (JSONException e) {
			
		}

		return turn;
	}

	private int saveServerList(String toSave) {

		try (FileOutputStream fos = context.openFileOutput(
					"vservlist", Context.MODE_PRIVATE)) {
			fos.write(toSave.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private String loadServerList() {

		String line = "";
		try (FileInputStream fLsServers = context
					.openFileInput("vservlist");
				InputStreamReader isr = new InputStreamReader(fLsServers)) {
			char[] inputBuffer = new char[fLsServers.available()];

			isr.read(inputBuffer);
			line = new String(inputBuffer);

			isr.close();
			fLsServers.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		return line;

	}

	public static boolean isOffnetOrVoicemail(String destination) {
		
		// The number is the text between sip: and the first @, and an @ is required or substring
		// throws. For example, sip:750@host gives 750, which matches, as do numbers that contain
		// 950msg or start with int.
		int startIndex = destination.indexOf("sip:") + "sip:".length();
		int lastArlobaseIndex = destination.indexOf("@");
		String number = destination.substring(startIndex, lastArlobaseIndex);
		boolean result = (number.contains("950msg") || number.equals("750"));
		
		result = result || number.startsWith("int");

		new StringBuilder("SipServersManager.isOffnetOrVoicemailNumber(): number:").append(number).append(" ? :  (").append(result).append(")");
		Log.info();
		return result;
	}
}
