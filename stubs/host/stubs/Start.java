/*
 * The start (README): does the host's part and no more. It starts the stand-ins on 127.0.0.1, points the app's
 * settings at them, lets Robolectric create the Application from the manifest, sends the launcher intent to Main,
 * follows each activity that is started, prints the texts of the screen the user lands on and saves it as a PNG.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=registered]
 * With start.user=registered an account is made in the API stand-in first and its credentials are stored in the
 * app's settings, as registration stores them; such a new user lands on the intro. Tests use the same static steps.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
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
import stubs.contacts.ContactsProvider;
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
            ContactsProvider contacts = installContacts();
            contacts.addContact("Anna Nowak", true, "48601000002");
            contacts.addContact("Jan Kowalski", false, "48601000003", "48221000004");
            if ("registered".equals(System.getProperty("start.user"))) {
                logIn(api, "48601000001", "secret1");
                // a new registered user has not seen the intro yet: the start shows its first page
                VippieApplication.getSettings().getPreferenceStore().getEntry("was_intro").set(false);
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

    /** Makes an account in the stand-in and stores its credentials the way registration does; the intro counts as seen. */
    public static ApiServer.Account logIn(ApiServer api, String number, String password) {
        ApiServer.Account account = api.addAccount(number, password);
        PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
        preferences.getEntry("settings_key_user_name").value = account.login;
        preferences.getEntry("settings_key_password").value = account.password;
        preferences.getEntry("settings_key_first_run").set(false);
        preferences.getEntry("settings_key_registered").set(true);
        preferences.getEntry("was_intro").set(true);
        preferences.getEntry("settings_key_country_code").value = number.substring(0, 2);
        preferences.getEntry("settings_key_registration_username").value = number;
        preferences.getEntry("settings_key_display_name").value = number;
        preferences.save();
        return account;
    }

    /** Installs the stand-in of Android's Contacts provider (authority com.android.contacts), empty. */
    public static ContactsProvider installContacts() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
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

    /** Builds and sets up the activity that from started last (clicks start activities this way); null if none. */
    public static Activity next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : follow(next);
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

    /**
     * Robolectric runs no service the app starts: this builds the SipService the app started (waiting for its start)
     * and makes it the one the app binds to, as Android would.
     */
    public static unique.packagename.service.SipService runSipService() throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent i; started[0] == null && (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(unique.packagename.service.SipService.class.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        unique.packagename.service.SipService service = Robolectric.buildService(unique.packagename.service.SipService.class, started[0])
                .create().startCommand(0, 1).get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, unique.packagename.service.SipService.class), service.onBind(started[0]));
        return service;
    }

    /**
     * Runs the main looper until the condition holds (the app's threads and the stand-ins answer), at most 60 s; the
     * looper's clock goes on as real time does, so the app's delayed messages come due.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 60 s");
            }
            Thread.sleep(20);
        }
    }

    /** An incoming SMS as the phone delivers it: SMS_RECEIVED with one GSM SMS-DELIVER PDU in "pdus". */
    public static void receiveSms(String sender, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        byte[] address = gsm7(sender), body = gsm7(text);
        pdu.write(0x00);                              // no service centre address
        pdu.write(0x04);                              // SMS-DELIVER, no more messages
        pdu.write((sender.length() * 7 + 3) / 4);     // address length in semi-octets
        pdu.write(0xD0);                              // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                              // protocol id
        pdu.write(0x00);                              // GSM 7-bit alphabet
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0, 0, 0, 0}, 0, 7); // 2024-01-01 00:00:00 UTC
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** Packs letters, digits, space and ':' (the same codes in ASCII and the GSM default alphabet) into septets. */
    private static byte[] gsm7(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (char c : s.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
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
