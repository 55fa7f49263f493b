package com.jalvatra.media.audio.quality;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Quality of a call's audio as the call screen shows it.
 */
public interface AudioQuality {

	boolean isAvailable();

	/** Icon for the measured quality, or null when there is none. */
	Drawable getQualityIcon(Context context);

	/** Icon for an encrypted (SRTP) media stream, or null when the stream is not encrypted. */
	Drawable getSrtpIcon(Context context);
}
