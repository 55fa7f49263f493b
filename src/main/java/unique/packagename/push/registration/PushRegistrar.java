package unique.packagename.push.registration;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

/**
 * Asks the push service (C2DM/GCM) to register this application for pushes, or to unregister it.
 * The answer comes back as a REGISTRATION broadcast to VippiePushReceiver.
 */
public final class PushRegistrar {
	static final String SERVICE_PACKAGE = "com.google.android.gsf";

	private PushRegistrar() {
	}

	public static void setEnabled(Context context, boolean enabled) {
		Intent intent = new Intent(enabled ? "com.google.android.c2dm.intent.REGISTER" : "com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage(SERVICE_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		if (enabled)
			intent.putExtra("sender", context.getPackageName());
		try {
			context.startService(intent);
		} catch (Exception e) {
			Log.info(e);
		}
	}
}
