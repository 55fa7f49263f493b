/*
 * Runs the SIP stack inside an Android service that owns a HandlerThread and a ServiceHandler
 * bound to it. onStartCommand turns notification intents into notifications and every other intent
 * into an init request. requestInit, scheduleDelayedInit and requestDeinit post messages 1, 2 and
 * 3 to that handler. performInit acquires Wi-Fi locks, registers the deinit receiver, starts
 * PjSipManager and wires up the audio controller, and performDeinit releases them. The
 * pendingRestart flag lets a deinit end with a fresh init request.
 */
package unique.packagename.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.rcs.tamaapp.R;

import java.util.concurrent.Executors;

import unique.packagename.VippieApplication;
import unique.packagename.service.call.CallServiceImpl;
import unique.packagename.service.call.SipException;
import unique.packagename.service.call.PjSipManager;
import unique.packagename.tabs.TabsFragmentActivity;
import unique.packagename.util.NotificationHelper;
import com.jalvatra.media.audio.AudioController;
import com.jalvatra.util.Log;

public class SipService extends Service {

	/**
	 * Builds the broadcast whose action the receiver registered in performInit filters on; the
	 * delay extra is fixed at 1000.
	 */
	public static Intent createDeinitIntent() {
		Intent intent = new Intent(deinitAction);
		intent.putExtra("delay", 1000);
		return intent;
	}

	/**
	 * Lets any component post a notification through the service: the data travels as extras on a
	 * start intent and is shown from onStartCommand. A null title, text or activity name is left
	 * out. Without an activity name, Class.forName fails in handleNotificationIntent, which logs
	 * the error and shows nothing. This intent never triggers init.
	 */
	public static void showNotification(Context context, int icon,
			String title, String text, String activityName, Bundle activityExtras) {
		Intent notificationIntent = new Intent(context, SipService.class);
		notificationIntent.setAction(showNotificationAction);
		notificationIntent.putExtra("icon_res_id", icon);
		if (title != null) {
			notificationIntent.putExtra("title", title);
		}
		if (text != null) {
			notificationIntent.putExtra("text", text);
		}
		if (activityName != null) {
			notificationIntent.putExtra("activity", activityName);
		}
		notificationIntent.putExtra("activity_flags",
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("activity_extras", activityExtras);

		context.startService(notificationIntent);
	}

	final static String deinitAction = SipService.class.getName()
			+ ".SERVICE_DEINIT";
	private final static String showNotificationAction = SipService.class
			.getName() + ".SHOW_NOTIFICATION";

	AudioController audioController;

	/**
	 * Static, so the locks outlive any one service instance.
	 */
	private static WifiManager.WifiLock fullWifiLock;
	private static WifiManager.WifiLock highPerfWifiLock;

	private NotificationHelper notificationHelper;
	/**
	 * Set when init is requested while a delayed init (message 2) is queued; performDeinit checks
	 * it at its end and, if set, clears it and calls requestInit.
	 */
	private boolean pendingRestart;

	private final CallServiceImpl binder = new CallServiceImpl();

	BroadcastReceiver stateReceiver;

	private ServiceHandler handler;

	/**
	 * Created in onCreate only while null; onDestroy quits it and clears the field.
	 */
	private HandlerThread handlerThread = null;

	@Override
	public synchronized void onCreate() {
		new StringBuilder("SipService: onCreate pid: ").append(Process.myPid());
		Log.info();
		super.onCreate();

		notificationHelper = new NotificationHelper(
				this);
		String appName = this.getString(R.string.app_name);
		notificationHelper.showNotification(
				R.drawable.icon_inactive,
				appName,
				"",
				null,
				TabsFragmentActivity.class,
				0, null);

		// Register generic uncaught exception handler
		final Thread.UncaughtExceptionHandler currentExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// The previous default handler is passed to CrashReportHandler, so it stays reachable
		// after the replacement.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this,
				currentExceptionHandler));

		if (this.handlerThread == null) {
			this.handlerThread = new HandlerThread("SipServiceThread",
					Process.THREAD_PRIORITY_DEFAULT);
			this.handlerThread.start();
		}

		// Bound to the thread's looper, so messages 1 to 3 and posted broadcasts run on that
		// thread, not on the main thread.
		this.handler = new ServiceHandler(this, this.handlerThread.getLooper());
	}

	final void performInit() {
		// Set before the initialized check, so PjSipManager always refers to the latest service
		// instance.
		PjSipManager.setContext(this);
		try {
			// The full setup runs only while PjSipManager is not initialized; otherwise the
			// service only broadcasts SERVICE_ALREADY_INITED.
			if (!isInitialized()) {
				Log.trace();
				this.acquireWifiLocks();
				// Registered once per service; if registration throws, the field stays null so the
				// next init tries again.
				if (this.stateReceiver == null) {
					try {
						IntentFilter filter = new IntentFilter();
						filter.addAction(deinitAction);
						this.stateReceiver = new DeinitReceiver(this);
						this.registerReceiver(this.stateReceiver, filter);
					} catch (Exception ex) {
						Log.error();
						this.stateReceiver = null;
					}
				}
				// A SipException from createStack or start jumps to the final catch, skipping the
				// audio setup and the SERVICE_INITED broadcast.
				PjSipManager.createStack();
				PjSipManager.start(getApplicationContext());
				// The controller is created once and reused across re-inits, but each init gives
				// it a new pool of five threads; performDeinit shuts the pool down.
				if (this.audioController == null) {
					this.audioController = new AudioController(this);
				}
				AudioController controller = this.audioController;
				Log.debug();
				controller.executor = Executors.newScheduledThreadPool(5);
				IntentFilter audioFilter = new IntentFilter();
				audioFilter.addAction("com.jalvatra.audio.RINGING");
				audioFilter.addAction("com.jalvatra.audio.IN_CALL");
				audioFilter.addAction("com.jalvatra.audio.NORMAL");
				try {
					// A failed receiver registration is only logged, so init still continues with
					// the Bluetooth setup and the broadcast.
					controller.context.registerReceiver(controller.actionReceiver, audioFilter);
				} catch (Exception ex) {
					new StringBuilder("AudioController error registering broadcast receiver: ").append(ex);
					Log.warn();
				}
				controller.bluetoothHelper.stateMonitor.start();
				controller.bluetoothHelper.setListener(controller.scoListener);
				Log.debug();
				Log.info();
				this.broadcastAction("com.rcs.tamaapp.SERVICE_INITED");
			} else {
				Log.warn();
				this.broadcastAction("com.rcs.tamaapp.SERVICE_ALREADY_INITED");
			}
		} catch (SipException ex) {
			Log.info(ex);
		}
		Log.trace();
	}

	private synchronized void requestInit() {
		// A fresh init request cancels any queued deinit (message 3), so a stop quickly followed
		// by a start keeps the stack running.
		if (this.handler.hasMessages(3)) {
			Log.debug();
			this.handler.removeMessages(3);
		}
		// While a delayed init is queued, no immediate init is sent; pendingRestart records the
		// request instead.
		if (this.handler.hasMessages(2)) {
			this.pendingRestart = true;
			Log.debug();
		} else {
			this.handler.sendEmptyMessage(1);
		}
	}

	synchronized void scheduleDelayedInit(int delay) {
		Log.debug();
		// A new delayed init clears any recorded restart. At most one message 2 is queued at a
		// time: a call made while one is pending is logged and dropped.
		this.pendingRestart = false;
		if (!this.handler.hasMessages(2)) {
			this.handler.sendEmptyMessageDelayed(2, delay);
			Log.debug();
		} else {
			Log.error();
		}
	}

	final synchronized void requestDeinit() {
		Log.debug();
		// Deinit is skipped while an init (message 1) is still queued, so the init wins when the
		// two requests race.
		if (!this.handler.hasMessages(1)) {
			this.handler.sendEmptyMessage(3);
			Log.debug();
		} else {
			Log.debug();
		}
	}

	final synchronized boolean isInitialized() {
		// Reflects PjSipManager's global state, not this instance.
		return PjSipManager.isInitialized();
	}

	@Override
	public void onDestroy() {
		Log.trace();
		// Here deinit runs directly on the calling thread, not through the handler, before the
		// foreground notification is dropped and the handler thread quits.
		this.performDeinit();
		// Unlike performDeinit, which checks the persistent-notification setting, this stops the
		// foreground notification unconditionally.
		this.notificationHelper.service.stopForeground(true);
		this.handlerThread.quit();
		this.handlerThread = null;
		super.onDestroy();
		Log.trace();
	}

	@Override
	public IBinder onBind(Intent intent) {
		new StringBuilder("SipService: onBind: ").append(intent);
		Log.trace();
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		new StringBuilder("SipService: onUnbind: ").append(intent);
		Log.trace();
		return super.onUnbind(intent);
	}

	private boolean handleNotificationIntent(final Intent intent) {
		boolean isNotificationIntent = false;
		if (intent == null)
			return isNotificationIntent;

		final String action = intent.getAction();
		if (showNotificationAction.equals(action)) {
			isNotificationIntent = true;

			try {
				final int icon = intent.getIntExtra("icon_res_id",
						R.drawable.icon_inactive);
				final String title = intent.getStringExtra("title");
				final String text = intent.getStringExtra("text");
				final String tickerText = intent.getStringExtra("ticker_text");
				final Class activity = Class.forName(intent
						.getStringExtra("activity"));
				final int activityFlags = intent.getIntExtra("activity_flags",
						0);
				final Bundle activityExtras = intent
						.getBundleExtra("activity_extras");

				this.notificationHelper.showNotification(icon, title, text, tickerText,
						activity, activityFlags, activityExtras);
			} catch (Throwable ex) {
				Log.warn("SipService show notification error: " + ex, ex);
			}
		}

		return isNotificationIntent;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		try {
			new StringBuilder("SipService: onStartCommand: ").append(intent);
			Log.trace();
			// A null intent, which a START_STICKY restart can deliver, is not a notification
			// intent, so it also leads to requestInit.
			boolean isNotificationIntent = handleNotificationIntent(intent);
			if (!isNotificationIntent) {
				// Init service if command intent
				this.requestInit();
			}
		} catch (Exception ex) {
			new StringBuilder("SipService: onStartCommand error: ").append(ex);
			Log.error();
		}

		return START_STICKY;
	}

	final void performDeinit() {
		try {
			// Wi-Fi locks and the foreground state are handled before the initialized check, so
			// they are released even when the stack never started.
			this.releaseWifiLocks();

			if (!VippieApplication.getSettings().isPersistentNotificationEnabled()) {
				stopForeground(true);
			}
			Log.debug();
			if (isInitialized()) {
				// Teardown covers the receiver, then the audio controller, then PjSipManager. Each
				// step sits in its own try, so one failure does not block the others.
				if (this.stateReceiver != null) {
					try {
						this.unregisterReceiver(this.stateReceiver);
					} catch (final Exception ex) {
						Log.error();
					}
					this.stateReceiver = null;
				}
				Log.trace();
				if (this.audioController != null) {
					AudioController controller = this.audioController;
					Log.debug();
					if (controller.bluetoothHelper != null) {
						controller.bluetoothHelper.setListener(null);
						controller.bluetoothHelper.stateMonitor.stop();
					}
					try {
						controller.context.unregisterReceiver(controller.actionReceiver);
					} catch (Exception ex) {
						new StringBuilder("AudioController error unregistering broadcast receiver: ").append(ex);
						Log.warn();
					}
					try {
						controller.executor.shutdownNow();
					} catch (Exception ex) {
						new StringBuilder("AudioController release executor error: ").append(ex);
						Log.warn();
					}
					Log.debug();
				}
				try {
					PjSipManager.stop();
				} catch (SipException ex) {
					Log.info(ex);
				}

				// Push is disabled on deinit unless the cache setting is on.
				if (!VippieApplication.getSettings().getCache()) {
					VippieApplication.disablePush();
				}

				Log.trace();
				Log.debug();
			} else {
				Log.warn();
			}
			// Checked even when the stack was not initialized, so a restart recorded by
			// requestInit is still honoured.
			if (this.pendingRestart) {
				Log.debug();
				this.pendingRestart = false;
				this.requestInit();
			}
		} catch (Exception ex) {
			new StringBuilder("SipService: Error while deiniting:").append(ex);
			Log.error();
		}
	}

	private void broadcastAction(final String action) {
		// Posting makes the broadcast run on the handler thread after the current work item.
		this.handler.post(new BroadcastRunnable(this, action));
	}

	final synchronized void acquireWifiLocks() {
		final WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Each lock is created only while its field is null; if creation or acquire throws, the
		// field is reset to null so the next call retries.
		if (fullWifiLock == null) {
			try {
				Log.debug();
				// Both locks use the same tag; WIFI_MODE_FULL keeps Wi-Fi on, and
				// WIFI_MODE_FULL_HIGH_PERF also asks for high-performance mode.
				fullWifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL,
						VippieApplication.class.getSimpleName());
				if (!fullWifiLock.isHeld()) {
					fullWifiLock.acquire();
					Log.debug();
				}
			} catch (Exception ex) {
				new StringBuilder("SipService Error acquiring WIFI_MODE_FULL wifi lock: ").append(ex);
				Log.error();
				fullWifiLock = null;
			}
		}
		if (highPerfWifiLock == null) {
			try {
				Log.debug();
				highPerfWifiLock = manager.createWifiLock(
								WifiManager.WIFI_MODE_FULL_HIGH_PERF,
								VippieApplication.class.getSimpleName());
				if (!highPerfWifiLock.isHeld()) {
					highPerfWifiLock.acquire();
					Log.debug();
				}
			} catch (Exception ex) {
				new StringBuilder("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: ").append(ex);
				Log.error();
				highPerfWifiLock = null;
			}
		}
	}

	private synchronized void releaseWifiLocks() {
		if (fullWifiLock != null) {
			try {
				// The field is cleared only after a held lock is released; a lock that is found
				// not held, or whose release throws, stays referenced.
				if (fullWifiLock.isHeld()) {
					fullWifiLock.release();
					fullWifiLock = null;
					Log.debug();
				}
			} catch (Exception ex) {
				new StringBuilder("SipService Error releasing WIFI_MODE_FULL wifi lock: ").append(ex);
				Log.error();
			}
		}
		if (highPerfWifiLock != null) {
			try {
				if (highPerfWifiLock.isHeld()) {
					highPerfWifiLock.release();
					highPerfWifiLock = null;
					Log.debug();
				}
			} catch (Exception ex) {
				new StringBuilder("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: ").append(ex);
				Log.error();
			}
		}
	}
}
