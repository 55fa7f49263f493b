/*
 * Receives presence NOTIFY broadcasts while registered by RlmiPresenceManager.register, and queues
 * their text as a NotifyTask on the manager's executor.
 */
package unique.packagename.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

final class PresenceReceiver extends BroadcastReceiver
{
    RlmiPresenceManager owner;

    PresenceReceiver(RlmiPresenceManager owner)
    {
        this.owner = owner;

    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {

        final String intentAction = intent.getAction();

        if ("com.rcs.tamaapp.SIP_PRESENCE_NOTIFY".equals(intentAction)) {

            Log.debug();
            // presence data
            String stringExtra = intent.getStringExtra("EXTRA_CONTENT");
            // Broadcasts with other actions or without EXTRA_CONTENT are ignored.
            if (stringExtra != null) {
                owner.submitTask(new NotifyTask(owner, stringExtra));
            }
        }
    }
}
