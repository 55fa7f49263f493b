/*
 * Passes each received broadcast's action string to the controller, which queues it as an
 * AudioActionTask on its executor instead of handling it here.
 */
package com.jalvatra.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

/**
 * Basic audio intent broadcast receiver
 */
final class AudioActionReceiver extends BroadcastReceiver {
	final AudioController controller;
	
	AudioActionReceiver(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.debug();
		controller.submitAction(action);
	}
}
