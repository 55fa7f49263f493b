/*
 * Holds the shared audio state for call handling: the system AudioManager, a Bluetooth SCO helper,
 * and an action receiver and SCO callback that both feed actions back here. Each action runs as an
 * AudioActionTask on the executor. The constructor does not set the executor, so until a caller
 * assigns it, submitAction's call fails and is only logged.
 */
package com.jalvatra.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jalvatra.media.audio.bluetooth.BluetoothScoHelper;
import com.jalvatra.media.audio.bluetooth.ScoStateCallback;
import com.jalvatra.util.Log;

import java.util.concurrent.ScheduledExecutorService;

public final class AudioController {
	/**
	 * Goes through sendIntent, so a failed send is logged instead of thrown.
	 */
	public static void sendRingingBroadcast(Context context) {
		Intent intent = new Intent("com.jalvatra.audio.RINGING");
		sendIntent(context, intent);
	}
	
	/**
	 * Send intent with safe exception handling
	 * @param context Sending context
	 * @param intent Intent to be broadcast
	 */
	public static void sendIntent(Context context, Intent intent) {
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			String.format("AudioController error sending broadcast:%s e:%s", intent.getAction(), e);
			Log.warn();
		}
	}
	
	public BluetoothScoHelper bluetoothHelper;
	public Context context;
	/**
	 * Created during field initialization with this controller, before the constructor body runs.
	 */
	public BroadcastReceiver actionReceiver = new AudioActionReceiver(this);
	public ScoStateCallback scoListener = new ScoStateListener(this);
	public ScheduledExecutorService executor;
	/**
	 * The last action applied by AudioActionTask; only executor tasks read or write it.
	 */
	String pendingAction;
	AudioManager audioManager;
		
	public AudioController(Context context) {
		this.context = context;
		bluetoothHelper = new BluetoothScoHelper(context);
		// "audio" is the value of Context.AUDIO_SERVICE.
		this.audioManager = (AudioManager)context.getSystemService("audio");
	}
	
	/**
	 * Enqueue a task
	 * @param action Intent action
	 */
	void submitAction(String action) {
		try {
			executor.submit(new AudioActionTask(this, action));
		} catch (Exception e) {
			String.format("AudioController submit action error: %s", e);
			Log.warn();
		}
	}

	void setAudioMode(int mode) {
		Log.trace();
		audioManager.setMode(mode);
	}
}
