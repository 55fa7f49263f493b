package unique.packagename.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import unique.packagename.VippieApplication;

/**
 * Holds the one preference store of the application (the default SharedPreferences) and the
 * settings model over it.
 */
public final class SettingsManager {
	private static SettingsManager instance;

	public final PreferenceStore preferences;
	private final PhoneSettings settings;
	private final Context context;

	private SettingsManager(Context context) {
		this.context = context;
		preferences = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(context));
		settings = new PhoneSettings(context, preferences);
	}

	public static synchronized SettingsManager getInstance() {
		if (instance == null || instance.context != VippieApplication.getAppContext())
			instance = new SettingsManager(VippieApplication.getAppContext());
		return instance;
	}

	public static PhoneSettings getAppSettings() {
		return getInstance().settings;
	}

	/** Reads the stored values again, e.g. after the settings screen wrote them. */
	public static void reload() {
		getInstance().preferences.load(PreferenceManager.getDefaultSharedPreferences(VippieApplication.getAppContext()));
	}

	public static boolean getCallThruState() {
		return getInstance().preferences.get("settings_key_callthru_enabled").isSet();
	}
}
