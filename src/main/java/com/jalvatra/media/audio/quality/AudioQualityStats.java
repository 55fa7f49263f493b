/*
 * Parses the engine's statistics text into a packet-loss figure and an SRTP flag, and turns them
 * into icons for the call screen. onQualityReport and onQualityUnavailable write that state, and
 * isAvailable and the two icon getters read it. All of them synchronize on the instance, so a
 * reader never sees a report half-parsed.
 */
package com.jalvatra.media.audio.quality;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rcs.tamaapp.R;

/**
 * Quality taken from the audio engine's statistics text of a call, one "Name: value" per line,
 * e.g. "Packet loss: 1.5 %" and "SRTP: on". Up to 3 % loss counts as good, up to 10 % as fair.
 */
public final class AudioQualityStats implements QualityReportSink, AudioQuality {

	private boolean available;
	private float packetLoss = -1;
	private boolean srtp;

	@Override
	public synchronized void onQualityReport(String report) {
		// Both flags are reset on each report, so a report with no usable "Packet loss" line
		// leaves the quality unavailable, and one with no "SRTP: on" clears the lock icon.
		available = false;
		srtp = false;
		if (report == null) {
			return;
		}
		for (String line : report.split("\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if ("Packet loss".equalsIgnoreCase(name)) {
				try {
					// For example, "1.5 %" loses its percent sign, becomes "1.5" after trim and
					// parses as 1.5f.
					packetLoss = Float.parseFloat(value.replace("%", "").trim());
					available = true;
				} catch (NumberFormatException e) {
					packetLoss = -1;
				}
			} else if ("SRTP".equalsIgnoreCase(name)) {
				srtp = "on".equalsIgnoreCase(value);
			}
		}
	}

	@Override
	public synchronized void onQualityUnavailable() {
		available = false;
		srtp = false;
	}

	@Override
	public synchronized boolean isAvailable() {
		return available;
	}

	@Override
	public synchronized Drawable getQualityIcon(Context context) {
		if (!available) {
			return null;
		}
		// For example, a loss of 1.5 gives good, 7 gives fair and 12 gives poor, and exactly 3 or
		// 10 falls into the better band.
		int id = packetLoss <= 3 ? R.drawable.call_quality_good
				: packetLoss <= 10 ? R.drawable.call_quality_fair : R.drawable.call_quality_poor;
		return context.getResources().getDrawable(id);
	}

	@Override
	public synchronized Drawable getSrtpIcon(Context context) {
		return srtp ? context.getResources().getDrawable(R.drawable.call_srtp_on) : null;
	}
}
