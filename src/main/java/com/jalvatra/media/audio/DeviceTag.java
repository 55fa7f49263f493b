/*
 * Wraps one package-visible name string, set once by the constructor.
 */
package com.jalvatra.media.audio;

public final class DeviceTag {
	String name;
	public DeviceTag(String name) {
		this.name = name;
	}
}
