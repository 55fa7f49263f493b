/*
 * Keeps one entry per preference key on top of Android's SharedPreferences. The constructor
 * registers every known key with its default, as a true/false flag or as plain text, then loads
 * the stored values over those defaults. Callers fetch entries by key, change them in place, and
 * write the whole map back with save(). The store's methods share the map and the last loaded
 * SharedPreferences under the store's own lock. save() relies on load() having run first, which
 * the constructor guarantees.
 */
package unique.packagename.settings;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application's preferences over the default SharedPreferences: every key the code names,
 * with its default, under one map. Entries are read with get(key) (and its other names), changed
 * in place and written back with save().
 */
public final class PreferenceStore {
	/**
	 * Insertion order is kept, so save and fillDefaults walk keys in the order they were first
	 * registered or requested.
	 */
	public final Map<String, PreferenceEntry> entries = new LinkedHashMap<String, PreferenceEntry>();
	/**
	 * Set only by load; save edits this instance, not whatever source copyFrom last read.
	 */
	private SharedPreferences preferences;

	PreferenceStore(SharedPreferences preferences) {
		// Registering the same key twice replaces the earlier entry, so each key needs exactly one
		// line here.
		flag("settings_key_registered", false);
		flag("settings_key_first_run", true);
		text("settings_key_user_name", "");
		text("settings_key_password", "");
		text("settings_key_display_name", "");
		text("settings_key_auth_user_name", "");
		text("settings_key_registration_username", "");
		text("settings_key_country_code", "");
		text("settings_key_country_iso", "");
		text("settings_key_sip_server", "sip.voip.example");
		text("settings_key_sip_port", "5060");
		text("settings_key_expiry", "600");
		text("settings_key_outbound_proxy", "");
		text("settings_key_transport", "0");
		text("settings_key_call_security_mode", "0");
		text("settings_key_dtmf_mode", "0");
		text("settings_key_message_type", "0");
		text("settings_key_stun_mode", "0");
		text("settings_key_stun_server", "");
		flag("settings_key_enabled_ice", true);
		flag("settings_key_enabled_turn", false);
		text("settings_key_turn_server", "turn_disabled");
		text("settings_key_turn_realm", "");
		text("settings_key_turn_username", "");
		text("settings_key_turn_password", "");
		text("settings_key_sip_presence", "1");
		text("settings_key_sip_presence_status", "");
		text("settings_key_sip_presence_publish_method", "0");
		text("settings_key_voice", "");
		text("settings_key_default_call", "1");
		text("settings_key_video_bps", "256");
		text("settings_key_video_res", "1");
		text("settings_key_video_fps", "15");
		text("settings_key_native_call_mode", "0");
		flag("settings_key_push_notifications", true);
		text("settings_key_push_reg_id", "");
		flag("settings_key_show_registration_icon", true);
		flag("settings_key_voicemail_enable", true);
		text("settings_key_voicemail_email", "");
		flag("settings_key_bluetooth", false);
		text("settings_key_ringtone", "");
		text("settings_sms_key_ringtone", "");
		flag("settings_use_vippie_ringtone", true);
		flag("settings_use_vippie_sms_ring", true);
		flag("settings_disable_auto_server", false);
		flag("settings_key_callthru_enabled", false);
		text("settings_key_callthru_number", "");
		flag("settings_key_auto_answer_audio", false);
		flag("settings_key_auto_answer_video", false);
		text("currency_symbol", "$");
		flag("currency_on_left", true);
		text("currency_fraction_digits", "2");
		flag("first_avatar_check", true);
		flag("feedback_request_shown", false);
		flag("was_intro", false);
		text("my_profile_email", "");
		text("settings_key_user_id", "");
		// the codec switches of the settings screen (SipCodecs)
		for (String codec : new String[] {"G729", "G722_16000", "PCMU_8000", "PCMA_8000", "SILK_8000", "SILK_12000",
				"SILK_16000", "SILK_24000", "GSM_8000", "AMR_8000_1", "AMR_WB_16000_1", "speex_16000", "speex_8000",
				"ILBC_8000", "opus_48000", "ISAC_16000", "VP8_121", "H264_116"})
			flag("settings_key_" + codec, true);
		// Runs after all registrations so that stored values overwrite the defaults. A stored key
		// that was never registered gets a fresh text entry through get.
		load(preferences);
	}

	private void flag(String key, boolean defaultValue) {
		// The default becomes "true" or "false", and the flag mark makes save write it as a
		// boolean.
		entries.put(key, new PreferenceEntry(key, String.valueOf(defaultValue), true));
	}

	private void text(String key, String defaultValue) {
		// Written back as a string unless copyFrom later finds a Boolean stored under this key.
		entries.put(key, new PreferenceEntry(key, defaultValue, false));
	}

	/** Reads every stored value; keys that are not stored keep their current value. */
	public synchronized void load(SharedPreferences preferences) {
		this.preferences = preferences;
		copyFrom(preferences);
	}

	/** Takes over every value stored in the given preferences. */
	public synchronized void copyFrom(SharedPreferences source) {
		// getAll holds only keys that are actually stored, so unstored entries keep their
		// defaults.
		for (Map.Entry<String, ?> stored : source.getAll().entrySet()) {
			Object v = stored.getValue();
			PreferenceEntry entry = get(stored.getKey());
			// Any stored type becomes text; a stored Integer 5 becomes "5". A Boolean also marks
			// the entry as a flag, and nothing here clears that mark again.
			entry.value = v == null ? null : String.valueOf(v);
			if (v instanceof Boolean)
				entry.flag = true;
		}
	}

	/** Writes every entry back; flags as booleans, everything else as text. */
	public synchronized void save() {
		SharedPreferences.Editor editor = preferences.edit();
		for (PreferenceEntry entry : entries.values()) {
			// A null value deletes the key from storage. A flag holding anything but "true"
			// (ignoring case) is saved as false.
			if (entry.value == null)
				editor.remove(entry.key);
			else if (entry.flag)
				editor.putBoolean(entry.key, Boolean.parseBoolean(entry.value));
			else
				editor.putString(entry.key, entry.value);
		}
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}

	public void commit() {
		save();
	}

	/** Gives every empty entry its default value back. */
	public synchronized void fillDefaults() {
		for (PreferenceEntry entry : entries.values()) {
			// A null value always takes the default. An empty value takes it only when a default
			// exists, so an empty "settings_key_sip_port" becomes "5060" while an empty user name
			// stays "".
			if (entry.value == null || (entry.value.length() == 0 && entry.defaultValue != null))
				entry.value = entry.defaultValue;
		}
	}

	/** The entry of a key; a key nobody named before gets an empty entry. */
	public synchronized PreferenceEntry get(String key) {
		PreferenceEntry entry = entries.get(key);
		if (entry == null) {
			// Unknown keys get "" as both value and default and are treated as text, so the next
			// save stores them as empty strings.
			entry = new PreferenceEntry(key, "", false);
			entries.put(key, entry);
		}
		return entry;
	}

	public PreferenceEntry getEntry(String key) {
		return get(key);
	}

	public PreferenceEntry entry(String key) {
		return get(key);
	}

	public PreferenceEntry setting(String key) {
		return get(key);
	}

	public PreferenceEntry getPreference(String key) {
		return get(key);
	}

	public PreferenceEntry getSetting(String key) {
		return get(key);
	}

	public PreferenceEntry read(String key) {
		return get(key);
	}
}
