/*
 * Wraps AudioManager's Bluetooth SCO calls and passes SCO audio state broadcasts on to one
 * ScoStateCallback. setScoOn starts or stops the SCO link and sets the routing flag. StateMonitor
 * is an inner receiver that shares the outer context and listener field. Its start registers it
 * and its stop unregisters it. While it is registered, each connected or disconnected broadcast
 * becomes a true or false callback. The listener can be swapped at any time, and the receiver
 * reads it once per broadcast.
 */
package com.jalvatra.media.audio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.jalvatra.util.Log;

/**
 * Routes call audio to a Bluetooth headset over SCO, and reports the SCO link's state changes to
 * its listener while stateMonitor is started.
 */
public final class BluetoothScoHelper {

	final Context context;
	final AudioManager audioManager;
	/**
	 * Volatile so the broadcast thread sees a listener set from another thread without taking a
	 * lock.
	 */
	volatile ScoStateCallback listener;
	public final StateMonitor stateMonitor = new StateMonitor();

	public BluetoothScoHelper(Context context) {
		this.context = context;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** True when the device has a Bluetooth adapter that is switched on. */
	public static boolean isBluetoothSupported() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public boolean isScoOn() {
		return audioManager.isBluetoothScoOn();
	}

	public void setScoOn(boolean on) {
		// Turning on starts the SCO connection before raising the routing flag, and turning off
		// drops the flag before stopping the link.
		if (on) {
			audioManager.startBluetoothSco();
			audioManager.setBluetoothScoOn(true);
		} else {
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		}
	}

	public void setListener(ScoStateCallback listener) {
		this.listener = listener;
	}

	/**
	 * Listens for AudioManager's SCO audio state broadcasts.
	 */
	public final class StateMonitor extends BroadcastReceiver {
		/**
		 * Guarded by the monitor's lock, it makes repeated start or stop calls no-ops, so the
		 * receiver is registered at most once.
		 */
		private boolean started;

		public synchronized void start() {
			if (started) {
				return;
			}
			IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
			// From API 33 the registerReceiver overload that takes an export flag is used, and
			// older levels only have the two-argument form.
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(this, filter);
			}
			started = true;
		}

		public synchronized void stop() {
			if (!started) {
				return;
			}
			// The flag is cleared before unregistering, so if unregisterReceiver throws, the
			// monitor still counts as stopped and the failure is only logged.
			started = false;
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				Log.warn();
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as SCO_AUDIO_STATE_ERROR, which matches neither branch below
			// and is dropped, as is any other state such as connecting.
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
			// Read once into a local, so a setListener(null) on another thread after the null
			// check cannot make the call below fail.
			ScoStateCallback callback = listener;
			if (callback == null) {
				return;
			}
			if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
				callback.onScoStateChanged(true);
			} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
				callback.onScoStateChanged(false);
			}
		}
	}
}
