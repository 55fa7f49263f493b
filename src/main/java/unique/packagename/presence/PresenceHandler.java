/*
 * Runs on the Looper of the thread that builds RlmiPresenceManager and carries out its delayed
 * messages. Message 0 re-subscribes the presence list by queueing an unsubscribe and then a
 * subscribe. Message 1 subscribes own presence and publishes the status text, and message 2
 * enables background handling. Other codes are ignored.
 */
package unique.packagename.presence;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.features.profile.ProfileApi;

final class PresenceHandler extends Handler {

    final RlmiPresenceManager owner;
    PresenceHandler(RlmiPresenceManager owner){
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg_handle_sync){

        super.handleMessage(msg_handle_sync);

        switch (msg_handle_sync.what){

            case 0:

                // resync: unsubscribe and subscribe again
                String presenceServiceUri = owner.buildPresenceUri();
                Log.debug();
                // The single-thread executor runs tasks in submission order, so the unsubscribe
                // always finishes before the subscribe starts.
                owner.submitTask(new PresenceListTask(owner, presenceServiceUri, false));
                owner.submitTask(new PresenceListTask(owner, presenceServiceUri, true));

                break;
            case 1:

                Log.debug();
                owner.subscribeSelf();

                AccountSettings settings = VippieApplication.getSettings();
                // The alert text is built here on the handler thread but published later on the
                // executor.
                final String alert = ProfileApi.buildAlertMessage(settings.getUserId()
                        , VippieApplication.getSettings().getMyStatus());
                owner.submitTask(new Runnable() {
                    public void run() {
                        owner.setStatusText(alert);
                    }
                });

                break;
            case 2:

                // enable background handling and listen for the unsubscribe alarm
                AppBackgroundHandler backgroundHandler = owner.backgroundHandler;
                // From now on ForegroundObserver reacts to foreground changes.
                backgroundHandler.active = true;
                VippieApplication.setForegroundListener(backgroundHandler.listener);
                try {

                    IntentFilter filter = new IntentFilter(AppBackgroundHandler.ENDPOINT_PLACEHOLDER);
                    // Registration errors are only logged, leaving background handling active
                    // without the alarm receiver.
                    backgroundHandler.context.registerReceiver(backgroundHandler.receiver, filter);

                } catch (Exception exc_disconnect) {

                    String.format("ApplicationBackgroundSubscribeHandler registering receiver error: %s", exc_disconnect);
                    Log.warn();
                }

                break;
        }
    }
}
