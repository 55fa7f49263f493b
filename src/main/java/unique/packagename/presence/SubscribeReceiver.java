package unique.packagename.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import com.jalvatra.util.Log;

class SubscribeReceiver extends BroadcastReceiver
{

    final AppBackgroundHandler owner;

    SubscribeReceiver(AppBackgroundHandler owner){

        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        Log.debug();

        final RlmiPresenceManager manager = this.owner.manager;

        // unsubscribe alarm fired: send an unsubscribe presence list task
        String presenceUri = manager.buildPresenceUri();
        if (presenceUri != null) {
            Log.debug();
            manager.submitTask(new PresenceListTask(manager, presenceUri, false));
        }

        // keep the lock so we can be sure to unsubscribe
        this.owner.idleTimer.acquire(TimeUnit.SECONDS.toMillis(10));
    }

}
