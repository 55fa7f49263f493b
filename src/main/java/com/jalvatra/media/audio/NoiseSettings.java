/*
 * Holds noise suppression and dereverberation values that the constructor fixes at 40, 0.8 and
 * 0.6; the fields are private, so toString is the only place they are read.
 */
package com.jalvatra.media.audio;

/**
 * Device specific noise settings
 */
public final class NoiseSettings {	
	private int noiseSuppression;
	private float dereverbLevel;
	private float dereverbDecay;

	/**
	 * Default noise settings
	 */
	public NoiseSettings() {
		this.noiseSuppression = 40;
		this.dereverbLevel = 0.8f;
		this.dereverbDecay = 0.6f;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("NoiseSuppression:%d DereverbLevel:%f DereverbDecay:%f", noiseSuppression, dereverbLevel, dereverbDecay);
	}
}
