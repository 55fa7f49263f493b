package com.jalvatra.media.audio.bluetooth;

/**
 * Told when the Bluetooth SCO audio link comes up (true) or goes down (false).
 */
public interface ScoStateCallback {

	void onScoStateChanged(boolean active);
}
