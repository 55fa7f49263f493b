/*
 * Handler that runs the settings screen's account actions on the main looper, dispatching on
 * message.what. Code 0 starts deactivation, 1 wipes local account state and finishes the screen,
 * and 2 stops the app; other codes are ignored.
 */
package unique.packagename.settings;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.Collection;

import unique.packagename.VippieApplication;
import unique.packagename.messages.MessagesRepository;
import unique.packagename.registration.number.RegistrationHandler;
import unique.packagename.sip.SipServersManager;
import com.jalvatra.util.Log;

final class SettingsHandler extends Handler {
    final SettingsActivity activity;

    SettingsHandler(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                SettingsActivity.startDeactivation(this.activity);
                break;
            case 1: {
                SettingsActivity settingsActivity = this.activity;
                Log.error();
                // The local wipe runs in this order: preferences are reset to defaults, saved and
                // reloaded; then the account, TURN setting, server list, registration data and
                // cached messages are cleared.
                PreferenceStore store = VippieApplication.getSettings().getPreferenceStore();
                // reset every stored preference to its default value
                for (PreferenceEntry entry : (Collection<PreferenceEntry>) store.entries.values()) {
                    entry.value = entry.defaultValue;
                }
                store.save();
                // The store is reloaded from the default SharedPreferences right after saving the
                // defaults.
                store.load(PreferenceManager.getDefaultSharedPreferences(settingsActivity));
                Log.error();
                VippieApplication.resetAccount();
                Log.error();
                VippieApplication.getSipService().getSettings().turnServer = "turn_disabled";
                SipServersManager.servers.clear();
                RegistrationHandler registration = new RegistrationHandler(settingsActivity);
                // The registration status is set to "-1" before its editor is cleared and
                // committed, and the handler is then reloaded.
                registration.setStatus("-1");
                registration.editor.clear();
                registration.editor.commit();
                registration.reload();
                ((MessagesRepository) VippieApplication.getMessageStore()).messagesById.clear();
                // Finishing is posted rather than run inline, so it happens after this message has
                // been handled.
                settingsActivity.handler.post(new FinishRunnable(settingsActivity));
                break;
            }
            case 2:
                VippieApplication.stopApp();
                break;
            default:
                break;
        }
    }
}
