package unique.packagename.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.push.receiver.PushReceiverBase;
import unique.packagename.settings.PreferenceStore;

/**
 * Receives the push service's registration answers and the pushes themselves, and the app's own
 * logout request. The registration id is reported to the API server; a push is handed to the
 * application, which starts the SIP session and then fetches the call or shows the popup.
 */
public class VippiePushReceiver extends PushReceiverBase {
	public static String registrationId = "";

	private Context context;

	public VippiePushReceiver() {
		super("com.google.android.c2dm.intent.RECEIVE");
	}

	/** Switches this receiver (the manifest component) on or off. */
	public static void setEnabled(Context context, boolean enabled) {
		try {
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, VippiePushReceiver.class),
					enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			Log.info(e);
		}
	}

	/**
	 * Reports the registration id ("" to unregister) for the account to the server; on "200" it
	 * is stored as the reported one. Runs on the caller's thread.
	 */
	public static boolean updateServerRegistration(String regId) {
		AccountSettings settings = VippieApplication.getSettings();
		List params = new ArrayList(3);
		params.add(new BasicNameValuePair("l", settings.getAuthName()));
		params.add(new BasicNameValuePair("p", settings.getServer()));
		params.add(new BasicNameValuePair("rid", regId == null ? "" : regId));
		String result = new FastPostHttp().post(params, VippieApplication.getCache().getUrl("/push.ashx"));
		boolean ok = "200".equals(result);
		if (ok) {
			PreferenceStore store = VippieApplication.getSettings().getPreferenceStore();
			store.get("settings_key_push_reg_id").value = regId == null ? "" : regId;
			store.save();
		}
		Log.debug();
		return ok;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			if (intent.getStringExtra("unregistered") != null) {
				registrationId = "";
				new PushUnregisterThread(this).start();
			} else if (regId != null) {
				registrationId = regId;
				onRegister();
			}
		} else if (actionName.equals(action)) {
			onMessageIntent(intent);
		} else if ("com.google.android.c2dm.intent.LOGOUT_vps".equals(action)) {
			registrationId = "";
			new PushLogoutBroadcastThread(this, context).start();
		}
		onActionReceived(context, action);
	}

	@Override
	public void onRegister() {
		new RegIdCheckThread(this, registrationId).start();
	}

	/**
	 * A push: its extras (key, ci, cl, cdn, ct, ...) go into the popup intent, which the
	 * application handles once the SIP session is up (an incoming call is fetched, other pushes
	 * show the popup).
	 */
	@Override
	public void onMessageIntent(Intent intent) {
		String key = intent.getStringExtra("key");
		Intent pushIntent = new Intent("ACTION_PUSH_NOTIFICATION_INTENT");
		pushIntent.setPackage(context.getPackageName());
		if (intent.getExtras() != null)
			pushIntent.putExtras(intent.getExtras());
		pushIntent.putExtra("push_notification_type", PushTypeMapper.toTypeCode(key));
		pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		VippieApplication.setPendingIntent(pushIntent);
		VippieApplication.setAppRunning(true);
		VippieApplication.registerScreenReceiver();
		if (VippieApplication.getSipService().isConnected())
			VippieApplication.handlePushIntent();
	}
}
