package com.jalvatra.media.audio.backend;

import android.content.Context;

/**
 * Audio media engine of the calls.
 */
public interface AudioEngine {

	void setContext(Context context);

	/** Tells the engine whether the internet connection is Wi-Fi (true) or mobile. */
	void setInternetConnectionInfo(boolean wifi);
}
