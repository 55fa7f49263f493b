/*
 * Declares the app's full configuration surface on top of AccountSettings: account identity,
 * server and SIP transport values, STUN/TURN, media and encryption modes, and ringtone and
 * notification flags. It also declares persistence calls (save, commit, resetDefaults, prepare)
 * and several PreferenceStore views. Settings code obtains an implementation from
 * VippieApplication.getSettings().
 */
package unique.packagename.settings;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.sip.SipUri;

public interface AppSettings extends AccountSettings
{
	Uri getHelpUri();

	Uri getLegalUri();

	File getSettingsFile(Context context);

	boolean isAutoUpdateEnabled();

	/**
	 * SettingsActivity loads this store from the default SharedPreferences on create, then copies
	 * the screen's values into it and saves it on finish. SettingsHandler resets every entry to
	 * its default value.
	 */
	PreferenceStore getPreferenceStore();

	boolean isFirstRun();

	void clearCredentials();

	String getDeviceId();

	PreferenceStore getPreferences();
	PreferenceStore getStore();
	PreferenceStore getCustomSettings();
	PreferenceStore getSystemProperties();
	void save();
	void commit();
	void resetDefaults();
	void prepare();
	boolean isLoggedIn();
	boolean isFirstAvatarCheck();
	void onRegistered();
	String getLogin();
	String getAccountName();
	String getUserName();
	String getAccount();
	String getAddress();
	String getProtocol();
	String getAuthUserName();
	String getCallerIdNumber();
	String getMyStatus();
	String getCountryCode();
	String getServerHost();
	String getDefaultHost();
	String getHost();
	String getSipHost();
	int getServerPort();
	int getSipPort();
	SipUri getLocalUri();
	int getTransport();
	int getConnectionMode();
	String getStunHost();
	boolean isTurnEnabled();
	String getTurnServer();
	String getTurnRealm();
	String getTurnUsername();
	String getTurnPassword();
	int getMediaEncryptionMode();
	boolean isEncryptionEnabled();
	File getZrtpFile(Context context);
	boolean isVideoEnabled();
	boolean getCache();
	int getCallMode();
	int getMessageMode();
	int getDtmfDuration();
	boolean isBluetoothEnabled();
	boolean isPersistentNotificationEnabled();
	boolean isDefaultRingtoneEnabled();
	boolean isDefaultSmsRingtoneEnabled();
	boolean isRingtoneOnVoiceStream();
	String getUserAgentName();
}
