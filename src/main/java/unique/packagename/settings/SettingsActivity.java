/*
 * Preference screen for editing the app's settings, kept in step with the shared PreferenceStore.
 * onCreate loads the store from the default SharedPreferences, inflates and prunes the screen,
 * wires click handlers and starts a voicemail load task. While resumed, each SharedPreferences
 * change sets some of the flags settingsChanged, restartNeeded, presenceChanged and
 * voicemailChanged, then refreshes the summaries. finish copies the screen's values into the store
 * and saves it, then resets or disposes the SIP service according to the flags; when voicemail
 * settings changed it starts a save task instead of closing.
 */
package unique.packagename.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.media.audio.bluetooth.BluetoothScoHelper;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.VippiePreferenceActivity;
import unique.packagename.c.FastPostHttp;
import unique.packagename.dialer.SimpleWebView;
import unique.packagename.features.profile.UserDidNumberActivity;
import unique.packagename.features.voicemail.VoicemailInfo;
import unique.packagename.features.voicemail.VoicemailManager;
import unique.packagename.util.DeviceUtils;

public class SettingsActivity extends VippiePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{

	/**
	 * Set by any change except push notifications and the two presence keys, and also by a display
	 * name picked in onActivityResult. In finish it disposes the SIP service unless restartNeeded
	 * also holds.
	 */
	private boolean                settingsChanged;
	/**
	 * Set by proxy, transport, security, STUN/ICE/TURN, video, registration icon and
	 * presence-publish changes. In finish it takes precedence over settingsChanged and resets and
	 * disables the SIP account.
	 */
	private boolean                restartNeeded;
	/**
	 * Set when either presence key changes; those same keys are kept out of settingsChanged.
	 */
	private boolean                presenceChanged;
	Context                        context;
	private Map                    pendingValues        = new HashMap();

	// voicemail
	public BaseProgressTask        pendingTask;
	/**
	 * Set by the voicemail enable or email keys. While it is true, finish starts a save task and
	 * does not close the activity; clearVoicemailChanged resets it.
	 */
	boolean                        voicemailChanged     = false;
	/**
	 * Built during activity construction on the main thread, so work posted to it through
	 * postUpdate runs on the main thread.
	 */
	Handler                        handler              = new SettingsHandler(this);
	/**
	 * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
	 * unregistering a receiver that is not registered throws.
	 */
	private BroadcastReceiver      logoutReceiver       = new LogoutReceiver(this);

	/**
	 * These static helpers take the activity as a parameter, so the separate handler and listener
	 * classes can drive it. This one runs DeactivateRunnable on a new thread rather than on the
	 * caller's thread.
	 */
	static void startDeactivation(SettingsActivity activity)
	{
		new Thread(new DeactivateRunnable(activity)).start();
	}

	/**
	 * Mirrors a loaded VoicemailInfo onto the screen. Mode "-1" clears the enable box and any
	 * other mode checks it, matching finish, which writes "0" or "-1". An empty email leaves the
	 * current summary in place.
	 */
	static void applyVoicemailInfo(SettingsActivity activity, VoicemailInfo info)
	{
		((CheckBoxPreference) activity.findPreference("settings_key_voicemail_enable")).setChecked(!info.mode.equals("-1"));
		if (!info.email.isEmpty())
		{
			((EditTextPreference) activity.findPreference("settings_key_voicemail_email")).setSummary(info.email);
		}
		// Enables or disables the email and greeting entries to match the checkbox just set.
		activity.updateVoicemailState();
	}

	/**
	 * Marks the account deactivated, then hands the screen refresh to the handler through
	 * postUpdate instead of touching views directly.
	 */
	static void completeDeactivation(SettingsActivity activity)
	{
		VippieApplication.onAccountDeactivated();
		activity.postUpdate();
	}

	/**
	 * Clears the pending voicemail flag so that a later finish call reaches super.finish. It
	 * always returns false.
	 */
	static boolean clearVoicemailChanged(SettingsActivity activity)
	{
		activity.voicemailChanged = false;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Loads the persisted default SharedPreferences into the shared store before the screen is
		// built from the same preferences.
		VippieApplication.getSettings().getPreferenceStore().load(PreferenceManager.getDefaultSharedPreferences(this));

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.settings);

		PreferenceScreen screen = getPreferenceScreen();

		DeviceUtils.init();

		// Remove SIP Servers always
		SettingsActivity.removePreferenceInScreen("settings_key_category_sip_server", "settings_screen_sip", screen);

		// Remove Advanced SIP Settings always
		PreferenceScreen sip_screen = (PreferenceScreen) screen.findPreference("settings_screen_sip");
		if (sip_screen != null)
			screen.removePreference(sip_screen);

		// Remove auto answer on SIP screen only
		removePreferenceInScreen("settings_key_auto_answer_audio", "settings_screen_sip", screen);
		removePreferenceInScreen("settings_key_auto_answer_video", "settings_screen_sip", screen);

		// remove push notifications for older android
		if (DeviceUtils.getSdkVersion() < 8)
		{
			Preference push_preference = screen.findPreference("settings_key_push_notifications");
			if (push_preference != null)
				screen.removePreference(push_preference);
		}

		// Remove Bluetooth from prefs if not available
		if (!BluetoothScoHelper.isBluetoothSupported())
		{
			screen.removePreference(screen.findPreference("settings_key_bluetooth"));
		}

		screen.findPreference("settings_screen_presence_subscriptions");

		// The deactivate and logout entries route clicks to onPreferenceClick, which shows a
		// confirmation dialog. Their summaries have the app name formatted into the string
		// resource.
		Preference deactivate_preference = screen.findPreference("settings_deactivate_acount");
		deactivate_preference = (PreferenceScreen) deactivate_preference;
		deactivate_preference.setOnPreferenceClickListener(this);
		((PreferenceScreen) deactivate_preference).setSummary(String.format(getString(R.string.settings_deactivate_info), getString(R.string.app_name)));

		Preference logout_preference = screen.findPreference("settings_logout_acount");
		logout_preference = (PreferenceScreen) logout_preference;
		logout_preference.setOnPreferenceClickListener(this);
		((PreferenceScreen) logout_preference).setSummary(String.format(getString(R.string.settings_logout_info), getString(R.string.app_name)));

		((PreferenceScreen) screen.findPreference("settings_key_version")).setSummary(VippieApplication.getVersionName());

		Preference web_preference = screen.findPreference("settings_key_website");
		((PreferenceScreen) web_preference).setOnPreferenceClickListener(this);

		Preference legal_preference = screen.findPreference("settings_key_legal");
		((PreferenceScreen) legal_preference).setOnPreferenceClickListener(this);

		// Both ringtone checkboxes take the app name into their title and summary through
		// String.format.
		CheckBoxPreference use_vippie_ring_preference = (CheckBoxPreference) screen.findPreference("settings_use_vippie_ringtone");
		String vippie_ring = String.format(getString(R.string.settings_use_vippie_ringtone), getString(R.string.app_name));
		use_vippie_ring_preference.setTitle(vippie_ring);
		String vippie_ring_summary = String.format(getString(R.string.settings_use_vippie_ringtone_summary), getString(R.string.app_name));
		use_vippie_ring_preference.setSummary(vippie_ring_summary);

		CheckBoxPreference use_vippie_sms_ring = (CheckBoxPreference) screen.findPreference("settings_use_vippie_sms_ring");
		String sms_ring = String.format(getString(R.string.settings_use_vippie_sms_ring), getString(R.string.app_name));
		use_vippie_sms_ring.setTitle(sms_ring);
		String sms_ring_summary = String.format(getString(R.string.settings_use_vippie_sms_ring_summary), getString(R.string.app_name));
		use_vippie_sms_ring.setSummary(sms_ring_summary);

		PreferenceScreen system_screen = (PreferenceScreen) screen.findPreference("settings_screen_system");

		// Both call-through entries are removed from the system sub-screen when present.
		Preference callthru_preference = system_screen.findPreference("settings_key_callthru_enabled");
		if (callthru_preference != null)
			system_screen.removePreference(callthru_preference);

		callthru_preference = system_screen.findPreference("settings_key_callthru_number");
		if (callthru_preference != null)
			system_screen.removePreference(callthru_preference);

		// Click listeners on the ringtone checkboxes keep the matching ringtone picker enabled
		// only while the checkbox is cleared.
		CheckBoxPreference ringtone_preference = (CheckBoxPreference) screen.findPreference("settings_use_vippie_ringtone");
		if (ringtone_preference != null)
		{
			ringtone_preference.setOnPreferenceClickListener(this);
		}

		CheckBoxPreference sms_ring_preference = (CheckBoxPreference) screen.findPreference("settings_use_vippie_sms_ring");
		if (sms_ring_preference != null)
		{
			sms_ring_preference.setOnPreferenceClickListener(this);
		}

		// The voicemail entries also route clicks to onPreferenceClick. The enable box toggles the
		// dependent entries and the record entry calls the greeting. The email entry has no branch
		// there, so it falls through to its default dialog.
		CheckBoxPreference vm_enabled_preference = (CheckBoxPreference) screen.findPreference("settings_key_voicemail_enable");
		if (vm_enabled_preference != null)
		{
			vm_enabled_preference.setOnPreferenceClickListener(this);
		}

		PreferenceScreen vm_record_preference = (PreferenceScreen) screen.findPreference("settings_key_voicemail_record");
		if (vm_enabled_preference != null)
		{
			vm_record_preference.setOnPreferenceClickListener(this);
		}

		// Opens UserDidNumberActivity for a result, which onActivityResult stores as the display
		// name.
		PreferenceScreen call_did_preference = (PreferenceScreen) screen.findPreference("settings_screen_display_name_chooser");
		if (vm_enabled_preference != null)
		{
			call_did_preference.setOnPreferenceClickListener(this);
		}

		EditTextPreference vm_email_preference = (EditTextPreference) screen.findPreference("settings_key_voicemail_email");
		if (vm_enabled_preference != null)
		{
			vm_email_preference.setOnPreferenceClickListener(this);
		}

		// The load task starts only when no task is held; finish starts its save task under the
		// same null check.
		if (pendingTask == null)
		{
			pendingTask = new VoicemailSettingsLoadTask(this, getText(R.string.please_wait).toString(), "");
			pendingTask.execute(new Void[0]);
		}

		// Initial enabled states and summaries are computed from the stored values before any
		// change arrives.
		updateRingtoneState();
		updateSmsRingtoneState();
		updateSummaries();
		updateStunServerState();

		// The flags are cleared after setup, so only later user edits count in finish.
		settingsChanged = false;
		restartNeeded = false;
		context = this;

		// On API 14 and above the action bar shows an up button. onOptionsItemSelected maps it to
		// finish, which runs the save path.
		if (Build.VERSION.SDK_INT >= 14)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume()
	{
		super.onResume();
		// The listener is active only between onResume and onPause. Changes made outside that
		// window, as in onActivityResult, must set the flags themselves.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.LOGOUT_CALLBACK_vps");
		registerReceiver(logoutReceiver, filter);

	}

	/**
	 * Runs on every close path, including the up button. The screen's SharedPreferences are first
	 * copied into the shared store and saved; only then is the SIP service acted on.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void finish()
	{
		Log.warn();

		AppSettings settings = VippieApplication.getSettings();
		PreferenceStore preferences = settings.getPreferenceStore();
		SharedPreferences essensial = getPreferenceScreen().getSharedPreferences();
		preferences.copyFrom(essensial);
		preferences.save();

		// SIP work is skipped when the account settings report the account disabled. Any exception
		// in this block is logged, and closing continues.
		if (settings.isEnabled())
		{
			try
			{
				SipAccount sip = VippieApplication.getSipService();

				try
				{
					// The contact list is refreshed on every close while the account is enabled. A
					// failure here is caught on its own, so the reset or dispose below still runs.
					sip.getContactList().refresh();
				}
				catch (Exception ex)
				{
					new StringBuilder("SettingsActivity call initCodecs: ").append(ex);
					Log.warn();
				}

				// restartNeeded takes precedence over settingsChanged. Changing the transport sets
				// both flags and takes this branch. Changing only the display name sets
				// settingsChanged and disposes the service. A push-notification toggle sets
				// neither flag.
				if (restartNeeded)
				{
					sip.reset();
					sip.setEnabled(false);
				}
				else
					if (settingsChanged)
					{
						Log.debug();
						VippieApplication.getSipService().dispose();
					}
			}
			catch (Exception ex)
			{
				Log.info(ex);
			}
		}

		boolean handled = false;
		if (voicemailChanged)
		{
			// Rebuilds the voicemail settings from the screen. A summary equal to the placeholder
			// text means no email, so it is sent as an empty string. Mode is "0" when enabled and
			// "-1" when disabled, the values applyVoicemailInfo reads back.
			VoicemailInfo vminf = new VoicemailInfo();

			String vmEmail = ((EditTextPreference) findPreference("settings_key_voicemail_email")).getSummary().toString();
			vminf.email = vmEmail.equals(getString(R.string.settings_key_voicemail_set_email)) ? "" : vmEmail;
			vminf.mode = ((CheckBoxPreference) findPreference("settings_key_voicemail_enable")).isChecked() ? "0" : "-1";

			if (pendingTask == null)
			{
				pendingTask = new VoicemailSettingsSaveTask(this, vminf, getText(R.string.please_wait).toString(), "");
				pendingTask.execute(new Void[0]);
			}

			// While voicemailChanged holds, this call never closes the activity. Closing waits for
			// a later finish after clearVoicemailChanged.
			handled = true;
		}

		if (!handled)
			super.finish();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause()
	{
		super.onPause();
		Log.warn();
		// Mirrors onResume: the listener and the receiver are both removed here.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		unregisterReceiver(logoutReceiver);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Push notifications and the two presence keys never mark settingsChanged, so changing
		// only those never disposes the SIP service in finish.
		if (!key.equals("settings_key_push_notifications") && !key.equals("settings_key_sip_presence_status")
				&& !key.equals("settings_key_sip_presence"))
		{
			settingsChanged = true;
		}

		// The branches are exclusive. Besides settingsChanged, each key sets at most one of
		// restartNeeded, presenceChanged or voicemailChanged, or toggles push.
		if (key.equals("settings_key_outbound_proxy") || key.equals("settings_key_transport") || key.equals("settings_key_call_security_mode")
				|| key.equals("settings_disable_auto_server"))
		{
			restartNeeded = true;
		}
		else
			if (key.equals("settings_key_stun_mode"))
			{
				// The STUN server entry's enabled state depends on the mode, so it is recomputed
				// here.
				updateStunServerState();
				restartNeeded = true;
			}
			else if (key.equals("settings_key_show_registration_icon"))
			{
				restartNeeded = true;
			}
			else if (key.equals("settings_key_stun_server") || key.equals("settings_key_enabled_ice") || key.equals("settings_key_enabled_turn")
					|| key.equals("settings_key_turn_realm") || key.equals("settings_key_turn_server") || key.equals("settings_key_turn_username"))
			{
				restartNeeded = true;
			}
			else
				if (key.equals("settings_key_sip_presence_publish_method"))
				{
					restartNeeded = true;
				}
				else
					if (key.equals("settings_key_push_notifications"))
					{
						// Push toggles take effect immediately rather than on finish.
						boolean isPushEnabled = sharedPreferences.getBoolean(key, false);
						if (isPushEnabled)
						{
							VippieApplication.enablePush();
						}
						else
						{
							VippieApplication.disablePush();
						}
					}
					else
						if (key.equals("settings_key_video_bps") || key.equals("settings_key_video_res") || key.equals("settings_key_video_fps"))
						{
							restartNeeded = true;
						}
						else
							if (key.equals("settings_key_sip_presence") || key.equals("settings_key_sip_presence_status"))
							{
								presenceChanged = true;
							}
							else
								if (key.equals("settings_key_voicemail_enable") || key.equals("settings_key_voicemail_email"))
								{
									voicemailChanged = true;
								}

		// Summaries are refreshed after every change, so list entries show the new selection.
		updateSummaries();
	}

	/**
	 * The STUN server entry is editable only when the stored mode parses to 2. A missing or empty
	 * mode fails parsing, is logged, and leaves mode at 0. Example: "2" enables the entry, while
	 * "0" or "" disables it.
	 */
	private void updateStunServerState()
	{
		Preference sever = getPreferenceScreen().findPreference("settings_key_stun_server");
		if (sever != null)
		{
			boolean isEnabled = false;
			int mode = 0;

			try
			{
				String modeString = getPreferenceScreen().getSharedPreferences().getString("settings_key_stun_mode", "");
				mode = Integer.parseInt(modeString);
			}
			catch (Exception ex)
			{
				Log.info(ex);
			}
			isEnabled = (mode == 2);
			sever.setEnabled(isEnabled);
		}
	}

	/**
	 * Each text entry shows its stored value, or a placeholder resource when the value is null or
	 * empty. Each list entry shows the label of its selected value. Entries missing from the
	 * pruned screen are skipped.
	 */
	private void updateSummaries()
	{

		PreferenceScreen screen = getPreferenceScreen();
		SharedPreferences prefs = screen.getSharedPreferences();

		String userName = prefs.getString("settings_key_user_name", "");
		Preference pref = screen.findPreference("settings_key_user_name");
		if (pref != null)
			pref.setSummary(isBlank(userName) ? getString(R.string.settings_key_user_name_summary) : userName);

		userName = prefs.getString("settings_key_display_name", "");
		pref = screen.findPreference("settings_key_display_name");
		if (pref != null)
			pref.setSummary(isBlank(userName) ? getString(R.string.settings_key_display_name_summary) : userName);

		String server = prefs.getString("settings_key_sip_server", "");
		pref = screen.findPreference("settings_key_sip_server");
		if (pref != null)
			pref.setSummary(isBlank(server) ? getString(R.string.settings_key_server_summary) : server);

		String port = prefs.getString("settings_key_sip_port", "");
		pref = screen.findPreference("settings_key_sip_port");
		if (pref != null)
			pref.setSummary(isBlank(port) ? getString(R.string.settings_key_sip_port_summary) : port);

		String email = prefs.getString("settings_key_voicemail_email", "");
		pref = screen.findPreference("settings_key_voicemail_email");
		if (pref != null)
			pref.setSummary(isBlank(email) ? getString(R.string.settings_key_voicemail_set_email) : email);

		ListPreference listPref = (ListPreference) screen.findPreference("settings_key_transport");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_call_security_mode");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_dtmf_mode");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_message_type");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		String authUserName = prefs.getString("settings_key_auth_user_name", "");
		pref = screen.findPreference("settings_key_auth_user_name");
		if (pref != null)
			pref.setSummary(isBlank(authUserName) ? getString(R.string.settings_key_auth_user_name_summary) : authUserName);

		String outboundProxy = prefs.getString("settings_key_outbound_proxy", "");
		pref = screen.findPreference("settings_key_outbound_proxy");
		if (pref != null)
			pref.setSummary(isBlank(outboundProxy) ? getString(R.string.settings_key_outbound_proxy_summary) : outboundProxy);

		listPref = (ListPreference) screen.findPreference("settings_key_stun_mode");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		String stunServer = prefs.getString("settings_key_stun_server", "");
		pref = screen.findPreference("settings_key_stun_server");
		if (pref != null)
			pref.setSummary(isBlank(stunServer) ? getString(R.string.settings_key_stun_server_summary) : stunServer);

		String turnServer = prefs.getString("settings_key_turn_server", "");
		pref = screen.findPreference("settings_key_turn_server");
		if (pref != null)
			pref.setSummary(isBlank(turnServer) ? getString(R.string.settings_key_turn_server_summary) : turnServer);

		String turnRealm = prefs.getString("settings_key_turn_realm", "");
		pref = screen.findPreference("settings_key_turn_realm");
		if (pref != null)
			pref.setSummary(isBlank(turnRealm) ? getString(R.string.settings_key_turn_realm_summary) : turnRealm);

		String turnUsername = prefs.getString("settings_key_turn_username", "");
		pref = screen.findPreference("settings_key_turn_username");
		if (pref != null)
			pref.setSummary(isBlank(turnUsername) ? getString(R.string.settings_key_turn_user_summary) : turnUsername);

		String turnPassword = prefs.getString("settings_key_turn_password", "");
		pref = screen.findPreference("settings_key_turn_password");
		if (pref != null)
			pref.setSummary(isBlank(turnPassword) ? getString(R.string.settings_key_turn_pass_summary) : turnPassword);

		listPref = (ListPreference) screen.findPreference("settings_key_sip_presence");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		prefs.getString("settings_key_sip_presence_status", "");

		listPref = (ListPreference) screen.findPreference("settings_key_sip_presence_publish_method");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		String voice = prefs.getString("settings_key_voice", "");
		pref = screen.findPreference("settings_key_voice");
		if (pref != null)
			pref.setSummary(isBlank(voice) ? getString(R.string.settings_key_voice_summary) : voice);

		listPref = (ListPreference) screen.findPreference("settings_key_default_call");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_video_bps");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_video_res");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_video_fps");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());

		listPref = (ListPreference) screen.findPreference("settings_key_native_call_mode");
		if (listPref != null)
			listPref.setSummary(listPref.getEntry());
	}

	/**
	 * Looks the key up from the root screen, which also searches nested groups, and removes it
	 * from the named sub-screen. Nothing happens when that sub-screen is absent.
	 */
	private static void removePreferenceInScreen(String prefKey, String include, PreferenceScreen screen)
	{
		PreferenceScreen preference_Screen = (PreferenceScreen) screen.findPreference(include);
		if (preference_Screen != null)
		{
			Preference preference = screen.findPreference(prefKey);
			preference_Screen.removePreference(preference);
		}
	}

	/**
	 * Only null and the empty string count as blank; a string of spaces is shown as is.
	 */
	private static boolean isBlank(String string)
	{
		return (string == null) || string.equals("");
	}

	/**
	 * Click listeners run after a checkbox has toggled, so the update methods below see the new
	 * checked state. Returning false lets the default handling continue, such as opening an edit
	 * dialog.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		String key = preference.getKey();
		if ("settings_deactivate_acount".equals(key))
		{
			AlertDialog.Builder alertbox;
			alertbox = new AlertDialog.Builder(SettingsActivity.this);
			alertbox.setTitle(R.string.settings_deactivate_title);

			alertbox.setMessage(getString(R.string.settings_deactivate_msg));

			// Nothing is deactivated here; the work only starts from the positive button's
			// listener.
			alertbox.setPositiveButton(R.string.button_yes, new HandlerMessageListener(this));

			alertbox.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
			final AlertDialog dlg = alertbox.create();
			dlg.show();
		}
		else
			if ("settings_logout_acount".equals(key))
			{
				AlertDialog.Builder alertbox;
				alertbox = new AlertDialog.Builder(SettingsActivity.this);
				alertbox.setTitle(R.string.settings_logout_title);

				alertbox.setMessage(getString(R.string.settings_logout_msg));

				alertbox.setPositiveButton(R.string.button_yes, new LogoutConfirmListener(this));

				alertbox.setNegativeButton(R.string.button_cancel, new NeutralDialogListener(this));
				final AlertDialog dlg = alertbox.create();
				dlg.show();
			}
			else
				if ("settings_key_website".equals(key))
				{
					SettingsActivity.openWebsite(context);
				}
				else
					if ("settings_key_legal".equals(key))
					{
						// The legal text opens in the in-app SimpleWebView with zoom enabled.
						String eulaURL = getString(R.string.dialer_eula);
						Intent webViewIntent = new Intent(this, SimpleWebView.class);
						SimpleWebView.putUri(webViewIntent, eulaURL);
						SimpleWebView.enableZoom(webViewIntent);
						startActivity(webViewIntent);
					}
					else
						if ("settings_use_vippie_ringtone".equals(key))
						{
							updateRingtoneState();
						}
						else
							if ("settings_use_vippie_sms_ring".equals(key))
							{
								updateSmsRingtoneState();
							}
							else
								if ("settings_key_voicemail_enable".equals(key))
								{
									updateVoicemailState();
								}
								else
									if ("settings_key_voicemail_record".equals(key))
									{
										VoicemailManager.callGreeting(this);
									}
									else
										if ("settings_screen_display_name_chooser".equals(key))
										{
											// onActivityResult matches request code 1 to store the
											// chosen display name.
											Intent intentDisplayName = new Intent(context, UserDidNumberActivity.class);
											startActivityForResult(intentDisplayName, 1);
										}

		return false;
	}

	/**
	 * The email and greeting entries follow the enable checkbox. This runs on click and after
	 * voicemail info is applied.
	 */
	final void updateVoicemailState()
	{
		CheckBoxPreference p = (CheckBoxPreference) findPreference("settings_key_voicemail_enable");
		findPreference("settings_key_voicemail_email").setEnabled(p.isChecked());
		findPreference("settings_key_voicemail_record").setEnabled(p.isChecked());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK. The chooser returns the chosen name in the intent's action
		// string.
		if (resultCode == -1)
		{
			if (requestCode == 1)
			{
				String action = intent.getAction();
				// The name is written straight to SharedPreferences and mirrored into the
				// EditTextPreference so its dialog shows the new text. A setText failure is only
				// logged.
				SharedPreferences.Editor edit = getPreferenceScreen().getSharedPreferences().edit();
				edit.putString("settings_key_display_name", action);
				edit.commit();
				Preference pref = getPreferenceScreen().findPreference("settings_key_display_name");
				if (pref != null)
				{
					if (pref instanceof EditTextPreference)
					{
						try
						{
							((EditTextPreference) pref).setText(action);

						}
						catch (Exception ex)
						{
							Log.debug(ex);
						}
					}
				}
				// onActivityResult runs before onResume registers the change listener again, so
				// the flag is set here by hand.
				settingsChanged = true;
			}
		}
	}

	/**
	 * The custom SMS ringtone picker is enabled only while the app ringtone checkbox is cleared.
	 */
	private void updateSmsRingtoneState()
	{
		CheckBoxPreference p = (CheckBoxPreference) findPreference("settings_use_vippie_sms_ring");
		findPreference("settings_sms_key_ringtone").setEnabled(!p.isChecked());
	}

	/**
	 * The custom call ringtone picker is enabled only while the app ringtone checkbox is cleared.
	 */
	private void updateRingtoneState()
	{
		CheckBoxPreference p = (CheckBoxPreference) findPreference("settings_use_vippie_ringtone");
		findPreference("settings_key_ringtone").setEnabled(!p.isChecked());
	}

	/**
	 * Static and context-based, so no activity instance is needed. It opens the configured website
	 * through an ACTION_VIEW intent.
	 */
	public static void openWebsite(Context fContext)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fContext.getString(R.string.dialer_website)));
		fContext.startActivity(intent);
	}

	/**
	 * Posts the refresh to the handler's main-thread looper, so callers on a background thread
	 * never touch views.
	 */
	final void postUpdate()
	{
		handler.post(new NotifyHandlerRunnable(this));
	}

	/**
	 * Makes a blocking HTTP post to /remove.ashx, whose URL is built by the cache. It sends the
	 * auth name as "l" and the server value as "p". It returns the post's result string, or null
	 * when the post throws.
	 */
	static String deactivateAccount()
	{
		String result = null;
		List pairs = new ArrayList(2);
		AccountSettings appSettings = VippieApplication.getSettings();
		pairs.add(new BasicNameValuePair("l", appSettings.getAuthName()));
		pairs.add(new BasicNameValuePair("p", appSettings.getServer()));
		FastPostHttp fph = new FastPostHttp();
		try
		{
			result = fph.post(pairs, VippieApplication.getCache().buildUrl("/remove.ashx"));

		}
		catch (Exception ex)
		{
			Log.warn("Error deactivating account ", ex);

		}
		return result;
	}

}
