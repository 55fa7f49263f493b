package unique.packagename.settings;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import com.jalvatra.account.AccountSettings;

public interface AppSettings extends AccountSettings
{
	Uri getHelpUri();

	Uri getLegalUri();

	File getSettingsFile(Context context);

	boolean isAutoUpdateEnabled();

	PreferenceStore getPreferenceStore();

	boolean isFirstRun();

	void clearCredentials();

	String getDeviceId();
}
