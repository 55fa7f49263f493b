package unique.packagename.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unique.packagename.push.LoggedIn;

/** Opens the settings screen as the drawer's settings item does, and clicks its preferences. */
public final class SettingsScreen {
    private SettingsScreen() {
    }

    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(LoggedIn.tabs, SettingsActivity.class))
                .setup().get();
    }

    /** A tap on the preference, as its row in the list hands it on. */
    public static void click(SettingsActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
    }
}
