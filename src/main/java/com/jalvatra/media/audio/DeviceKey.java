package com.jalvatra.media.audio;

/**
 * Key to find specific device configuration
 */
public final class DeviceKey {
	private String model;
	private String platform;

	/**
	 * Get a key for specific device and any platform
	 * @param model This model
	 */
	public DeviceKey(String model) {
		this.model = model;
		// The "any" platform matches the fallback key built in AudioConfigs.getCurrentConfig.
		this.platform = "any";
	}
	
	/**
	 * Get a key for specific device with specific platform
	 * @param model This model
	 * @param platform This platform
	 */
	public DeviceKey(String model, String platform) {
		this.model = model;
		this.platform = platform;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DeviceKey == false) return false;
		if (o == this) return true;
		DeviceKey tag = (DeviceKey)o;
		
		// The comparison is case-sensitive. getCurrentConfig lowercases the model before building
		// its key.
		return this.model.equals(tag.model) && this.platform.equals(tag.platform);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the model only, so keys for one model share a bucket. This stays consistent with
		// equals because equal keys have equal models.
		return this.model.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("Model:%s Platform:%s", this.model, this.platform);
	}
}
