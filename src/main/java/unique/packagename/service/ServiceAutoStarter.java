/*
 * Two start-up paths for the app. onReceive ignores the incoming intent and sets a wake-up alarm
 * that sends the startDialer broadcast three seconds later. autoStartIfLoggedIn marks the app
 * running and registers the screen receiver, but only when auto-register is enabled and both
 * registration checks pass.
 */
package unique.packagename.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

public class ServiceAutoStarter extends BroadcastReceiver {

	public static void autoStartIfLoggedIn() {
		Log.info();
		if (!VippieApplication.getSettings().isAutoRegister()
		|| !VippieApplication.isRegisterPossible()
		|| !VippieApplication.isAutoRegisterPossible()) {
			Log.info();
			return;
		}
		Log.info();
		VippieApplication.setAppRunning(true);
		VippieApplication.registerScreenReceiver();
	}

	@Override
	public void onReceive(Context context, Intent actualIntent) {
		final Intent localIntent = new Intent("com.rcs.tamaapp.startDialer");
		// Request code 0 and flags 0 yield the same PendingIntent each time, and AlarmManager.set
		// replaces an earlier alarm for it, so repeated broadcasts leave one pending alarm.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, localIntent, 0);
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000L, pendingIntent);
	}
}
