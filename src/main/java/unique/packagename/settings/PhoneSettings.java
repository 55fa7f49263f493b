package unique.packagename.settings;

import android.content.Context;
import android.net.Uri;

import com.jalvatra.account.IntPair;
import com.jalvatra.sip.SipUri;

import java.io.File;

import unique.packagename.registration.DeviceIdentity;

/**
 * The application's settings, read from and written to the preference store. One value is
 * often asked for under several names; each name below says which preference it reads.
 */
public class PhoneSettings implements AppSettings {
	private final Context context;
	private final PreferenceStore store;

	PhoneSettings(Context context, PreferenceStore store) {
		this.context = context;
		this.store = store;
	}

	private String text(String key) {
		String value = store.get(key).value;
		return value == null ? "" : value;
	}

	private boolean flag(String key) {
		return store.get(key).isSet();
	}

	private int number(String key, int fallback) {
		return store.get(key).intValue(fallback);
	}

	private void put(String key, String value) {
		store.get(key).value = value;
		store.save();
	}

	// --- the store under its names

	public PreferenceStore getPreferenceStore() {
		return store;
	}

	public PreferenceStore getPreferences() {
		return store;
	}

	public PreferenceStore getStore() {
		return store;
	}

	public PreferenceStore getCustomSettings() {
		return store;
	}

	public PreferenceStore getSystemProperties() {
		return store;
	}

	public void save() {
		store.save();
	}

	public void commit() {
		store.save();
	}

	public void resetDefaults() {
		store.fillDefaults();
	}

	public void prepare() {
		store.fillDefaults();
	}

	// --- account state

	/** True once registration has stored the account (settings_key_registered). */
	public boolean isEnabled() {
		return flag("settings_key_registered");
	}

	public boolean isLoggedIn() {
		return isEnabled();
	}

	public boolean isRegistered() {
		return isEnabled();
	}

	public boolean isAutoRegister() {
		return isEnabled();
	}

	public boolean isFirstRun() {
		return flag("settings_key_first_run");
	}

	public boolean isFirstAvatarCheck() {
		return flag("first_avatar_check");
	}

	/** The SIP session registered with its server; the account counts as registered from now on. */
	public void onRegistered() {
		PreferenceEntry registered = store.get("settings_key_registered");
		if (!registered.isSet() && getLogin().length() > 0) {
			registered.set(true);
			store.save();
		}
	}

	public void clearCredentials() {
		store.get("settings_key_user_name").value = "";
		store.get("settings_key_password").value = "";
		store.get("settings_key_registered").set(false);
		store.save();
	}

	// --- credentials: the account login (settings_key_user_name) and its password
	// (settings_key_password); the API and the SIP account both use them.

	public String getLogin() {
		return text("settings_key_user_name");
	}

	public String getAuthName() {
		return getLogin();
	}

	public String getAccountName() {
		return getLogin();
	}

	public String getUserName() {
		return getLogin();
	}

	/** The time of the last avatar change, sent in the presence note (settings_key_user_id). */
	public String getUserId() {
		return text("settings_key_user_id");
	}

	public String getAccount() {
		return getLogin();
	}

	public String getAddress() {
		return getLogin();
	}

	public void setAuthName(String authName) {
		put("settings_key_user_name", authName);
	}

	public String getPassword() {
		return text("settings_key_password");
	}

	public String getServer() {
		return getPassword();
	}

	/** The SIP account's secret, handed to the stack with the account. */
	public String getProtocol() {
		return getPassword();
	}

	public void setServer(String server) {
		put("settings_key_password", server);
	}

	public String getAuthUserName() {
		return text("settings_key_auth_user_name");
	}

	public String getDisplayName() {
		return text("settings_key_display_name");
	}

	public String getCallerIdNumber() {
		return getDisplayName();
	}

	public String getMyStatus() {
		return text("settings_key_sip_presence_status");
	}

	/** The country code of the registered number, e.g. "48". */
	public String getCountryCode() {
		return text("settings_key_country_code");
	}

	public String getDeviceId() {
		return DeviceIdentity.getDeviceId();
	}

	// --- SIP server: the host the account registers with (settings_key_sip_server)

	public String getUsername() {
		return getServerHost();
	}

	public void setUsername(String username) {
		put("settings_key_sip_server", username);
	}

	public String getServerHost() {
		return text("settings_key_sip_server");
	}

	public String getDefaultHost() {
		return getServerHost();
	}

	public String getHost() {
		return getServerHost();
	}

	public String getSipHost() {
		return getServerHost();
	}

	public void setDomain(String domain) {
		setUsername(domain);
	}

	public int getServerPort() {
		return number("settings_key_sip_port", 5060);
	}

	public int getSipPort() {
		return getServerPort();
	}

	public int getLocalPort() {
		return 0;
	}

	public int getRtpPort() {
		return 0;
	}

	public int getExpiry() {
		return number("settings_key_expiry", 600);
	}

	public SipUri getRegistrar() {
		return SipUri.parse("sip:" + getServerHost());
	}

	public SipUri getLocalUri() {
		return SipUri.parse("sip:" + getLogin() + "@" + getServerHost());
	}

	public String getContact() {
		return getLocalUri().toString();
	}

	public void setContact(String contact) {
	}

	/** The country calling code of the user's number, e.g. "48" (the dial pad's default country). */
	public String getProxy() {
		return text("settings_key_country_code");
	}

	/** The registered phone number, as registration and the profile store it. */
	public String getOutboundProxy() {
		return text("settings_key_registration_username");
	}

	/** The ISO code of the user's country, e.g. "PL" (the dial pad's default country). */
	public String getRealm() {
		return text("settings_key_country_iso");
	}

	/** 0 UDP, 1 TCP, 2 TLS (settings_key_transport). */
	public int getTransport() {
		return number("settings_key_transport", 0);
	}

	public String getTransportName() {
		return com.jalvatra.account.TransportNames.transportName(getTransport());
	}

	/** STUN mode (settings_key_stun_mode): 0 off, 1 the SIP server, 2 the STUN server below. */
	public int getConnectionMode() {
		return number("settings_key_stun_mode", 0);
	}

	public String getStunHost() {
		return text("settings_key_stun_server");
	}

	public boolean isStunEnabled() {
		return isVoicemailEnabled();
	}

	public boolean isTurnEnabled() {
		return flag("settings_key_enabled_turn");
	}

	public String getTurnServer() {
		return text("settings_key_turn_server");
	}

	public String getNickname() {
		return getTurnServer();
	}

	public String getTurnRealm() {
		return text("settings_key_turn_realm");
	}

	public String getTurnUsername() {
		return text("settings_key_turn_username");
	}

	public String getTurnPassword() {
		return text("settings_key_turn_password");
	}

	// --- security: 0 none, 1 SRTP optional, 2 SRTP required, 3 ZRTP (settings_key_call_security_mode)

	public int getMediaEncryptionMode() {
		return number("settings_key_call_security_mode", 0);
	}

	public boolean isEncryptionEnabled() {
		return getMediaEncryptionMode() == 2;
	}

	public boolean isSrtpEnabled() {
		int mode = getMediaEncryptionMode();
		return mode == 1 || mode == 2;
	}

	public boolean isSecure() {
		return getMediaEncryptionMode() != 0;
	}

	public boolean isTlsVerify() {
		return false;
	}

	public String getCertificate() {
		return "";
	}

	public String getPrivateKey() {
		return "";
	}

	public File getZrtpFile(Context context) {
		return new File(context.getFilesDir(), "zrtp.zid");
	}

	public File getSettingsFile(Context context) {
		return new File(context.getFilesDir(), "settings.xml");
	}

	// --- push notifications (settings_key_push_notifications)

	public boolean isVideoEnabled() {
		return flag("settings_key_push_notifications");
	}

	public boolean getCache() {
		return isVideoEnabled();
	}

	// --- calls, messages, media

	/** 0 ask, 1 audio, 2 video (settings_key_default_call). */
	public int getCallMode() {
		return number("settings_key_default_call", 1);
	}

	/** 1 wraps text messages in CPIM (settings_key_message_type). */
	public int getMessageMode() {
		return number("settings_key_message_type", 0);
	}

	public boolean isDtmfInband() {
		return number("settings_key_dtmf_mode", 0) == 1;
	}

	public int getDtmfDuration() {
		return 160;
	}

	public boolean isVoicemailEnabled() {
		return flag("settings_key_voicemail_enable");
	}

	public void setAutoAnswer(boolean autoAnswer) {
		store.get("settings_key_voicemail_enable").set(autoAnswer);
		store.save();
	}

	public boolean isBluetoothEnabled() {
		return flag("settings_key_bluetooth");
	}

	public boolean isPersistentNotificationEnabled() {
		return flag("settings_key_show_registration_icon");
	}

	public boolean isPresenceEnabled() {
		return !"0".equals(text("settings_key_sip_presence"));
	}

	public boolean isDefaultRingtoneEnabled() {
		return flag("settings_use_vippie_ringtone");
	}

	public boolean isDefaultSmsRingtoneEnabled() {
		return flag("settings_use_vippie_sms_ring");
	}

	public boolean isRingtoneOnVoiceStream() {
		return false;
	}

	/** The ringtone chosen for calls (settings_key_ringtone), or null. */
	public Uri getHelpUri() {
		String value = text("settings_key_ringtone");
		return value.length() == 0 ? null : Uri.parse(value);
	}

	/** The ringtone chosen for messages (settings_sms_key_ringtone), or null. */
	public Uri getLegalUri() {
		String value = text("settings_sms_key_ringtone");
		return value.length() == 0 ? null : Uri.parse(value);
	}

	public boolean isAutoUpdateEnabled() {
		return false;
	}

	public String getUserAgentName() {
		return context.getString(com.rcs.tamaapp.R.string.app_name);
	}

	public String getUserAgent() {
		return getUserAgentName();
	}

	public String getCodecs() {
		return "";
	}

	public int getMaxCalls() {
		return 4;
	}

	public String getLabel() {
		return getDisplayName();
	}

	public boolean isDebug() {
		return false;
	}

	public String getCallerId() {
		return getDisplayName();
	}

	public boolean isVideoCapable() {
		return true;
	}

	public boolean isRecording() {
		return false;
	}

	public boolean isHoldSupported() {
		return true;
	}

	public boolean isRetransmit() {
		return false;
	}

	public boolean isKeepAlive() {
		return true;
	}

	public boolean isCompressed() {
		return false;
	}

	public int getTimeout() {
		return 30;
	}

	public boolean isDnsSrv() {
		return false;
	}

	public int getKeepAliveInterval() {
		return 30;
	}

	// --- video (settings_key_video_bps, _res, _fps)

	public int getBitrate() {
		return number("settings_key_video_bps", 256);
	}

	/** The video bit rate as the lower and upper bound handed to the video engine. */
	public IntPair getPortRange() {
		return new IntPair(getBitrate(), getBitrate());
	}

	public int getQualityLevel() {
		return number("settings_key_video_res", 1);
	}

	public int getRetryCount() {
		return number("settings_key_video_fps", 15);
	}

	public int getSessionTimer() {
		return getQualityLevel();
	}

	public Boolean getVideoEnabled() {
		return Boolean.TRUE;
	}

	public Boolean getEchoCancel() {
		return Boolean.TRUE;
	}
}
