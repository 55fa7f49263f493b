/*
 * The start (README): does the host's part and no more. It starts the stand-ins on 127.0.0.1, points the app's
 * settings at them, lets Robolectric create the Application from the manifest, sends the launcher intent to Main,
 * follows each activity that is started, prints the texts of the screen the user lands on and saves it as a PNG.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=registered]
 * With start.user=registered an account is made in the API stand-in first and its credentials are stored in the
 * app's settings, as registration stores them. Tests use the same static steps.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer api = startApi();
        try {
            if ("registered".equals(System.getProperty("start.user"))) {
                logIn(api, "48601000001", "secret1");
            }
            Activity screen = launch();
            System.out.println("Screen: " + screen.getClass().getName());
            List<String> texts = new ArrayList<>();
            collectTexts(screen.getWindow().getDecorView(), texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
            String png = System.getProperty("start.png", "target/start.png");
            saveScreen(screen, png);
            System.out.println("Picture: " + png);
        } finally {
            api.stop();
        }
    }

    /** Starts the operator's API stand-in on 127.0.0.1 and points the app's base-URL setting at it. */
    public static ApiServer startApi() throws Exception {
        ApiServer api = new ApiServer();
        api.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_base_url", api.baseUrl()).commit();
        return api;
    }

    /** Makes an account in the stand-in and stores its credentials the way registration does. */
    public static ApiServer.Account logIn(ApiServer api, String number, String password) {
        ApiServer.Account account = api.addAccount(number, password);
        PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
        preferences.getEntry("settings_key_user_name").value = account.login;
        preferences.getEntry("settings_key_password").value = account.password;
        preferences.getEntry("settings_key_first_run").set(false);
        preferences.getEntry("settings_key_registered").set(true);
        preferences.getEntry("settings_key_country_code").value = number.substring(0, 2);
        preferences.getEntry("settings_key_registration_username").value = number;
        preferences.getEntry("settings_key_display_name").value = number;
        preferences.save();
        return account;
    }

    /** Sends the launcher intent to Main and follows each started activity; returns the one the user lands on. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Main.class);
        Activity current = Robolectric.buildActivity(Main.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = follow(next);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent next) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    public static void saveScreen(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
