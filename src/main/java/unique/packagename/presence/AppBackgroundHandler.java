/*
 * Defers a presence list unsubscribe until the app has stayed in background for
 * UNSUBSCRIBE_TIMEOUT ms, and subscribes again on return. Going to background sets a wake-up
 * alarm. Its broadcast is matched by action name and reaches SubscribeReceiver, which queues the
 * unsubscribe on the manager's executor. Foreground events only act while active is true.
 * PresenceHandler sets it and registers the receiver; RlmiPresenceManager.release clears it,
 * cancels the alarm and unregisters.
 */
package unique.packagename.presence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import com.jalvatra.util.Log;

import unique.packagename.ForegroundListener;
import unique.packagename.VippieApplication;
import unique.packagename.service.CpuWakeLock;

/**
 * Unsubscribes own presence shortly after the application goes to background
 * and subscribes again when it comes back to foreground.
 */
public final class AppBackgroundHandler
{

    private static final int UNSUBSCRIBE_TIMEOUT = 5000;
    private AlarmManager alarmManager;
    /**
     * Used both as the alarm intent's action and as the receiver's filter action in
     * PresenceHandler, so the two must stay identical.
     */
    public static final String ENDPOINT_PLACEHOLDER = SubscribeReceiver.class.getName();
    final SubscribeReceiver receiver = new SubscribeReceiver(this);
    ForegroundListener listener = new ForegroundObserver(this);
    /**
     * Holds the pending alarm; null whenever no unsubscribe is scheduled.
     */
    private PendingIntent alarmIntent;
    RlmiPresenceManager manager;
    boolean active;
    Context context;

    /**
     * Held for ten seconds by SubscribeReceiver after the alarm fires, and released in
     * RlmiPresenceManager.release.
     */
    CpuWakeLock idleTimer;

    public AppBackgroundHandler(Context ctx, RlmiPresenceManager manager){

        this.manager = manager;
        active = false;
        this.context = ctx;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        idleTimer = new CpuWakeLock(ctx);
    }

    final synchronized void onAppForeground(){

        cancelUnsubscribeAlarm();
        resubscribe();
    }

    private synchronized void resubscribe(){

        Log.debug();

        this.manager.subscribeSelf();
    }

    final synchronized void scheduleUnsubscribe(){

        // Cancelling first means each backgrounding restarts the delay: background at t,
        // foreground at t+2 s and background at t+3 s give one unsubscribe at t+8 s.
        cancelUnsubscribeAlarm();
        if (alarmIntent == null){

            try {

                Calendar calendar = Calendar.getInstance();
                String.format("AppBackgroundHandler unsubscribe will occur in %d ms", UNSUBSCRIBE_TIMEOUT);
                Log.debug();
                calendar.add(Calendar.MILLISECOND, UNSUBSCRIBE_TIMEOUT);
                Intent intent = new Intent(ENDPOINT_PLACEHOLDER);
                // Request code 1 with FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent
                // before a new one is made.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 1,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                alarmIntent = pendingIntent;

            } catch (Exception set_exception) {

                String.format("AppBackgroundHandler start timer error: %s", set_exception);
                Log.warn();

                // Left null so the next call tries again.
                alarmIntent = null;
            }

        } else {

            Log.warn();
        }
    }

    final void cancelUnsubscribeAlarm() {

        if (alarmIntent != null){

            try{

                alarmManager.cancel(alarmIntent);
            } catch (Exception exc) {

                String.format("AppBackgroundHandler cancel alarm intent error: %s", exc);
                Log.warn();
            }

            alarmIntent = null;
            Log.debug();
        }
    }

    public static boolean isReady(){

        return VippieApplication.isForeground();
    }
}
