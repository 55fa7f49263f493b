/*
 * Builds a static table of per-device AudioConfig overrides, keyed by lowercase model name and
 * optionally by OS version, and picks the entry for the running device. getCurrentConfig tries the
 * model with the exact platform, then the model with platform "any", then a shared default. It
 * caches the result in a static field, so later calls skip the lookup. Each entry starts from
 * AudioConfig's defaults and changes hack flags, OpenSL level, audio mode, mic gain, sample rate,
 * stream mute or noise settings.
 */
package com.jalvatra.media.audio;

import java.util.HashMap;

import com.jalvatra.util.Log;
import unique.packagename.util.DeviceUtils;

/**
 * List of exceptional audio settings for particular devices
 */
public final class AudioConfigs {	
	/*
	 * Default audio settings
	 */
	static private final AudioConfig defaultConfig = new AudioConfig(); 
	
	/*
	 * Defined audio settings for devices
	 */
	static private HashMap configs = new HashMap();
	/**
	 * Null until the first getCurrentConfig call; nothing in this class resets it, so the device
	 * lookup happens once per process.
	 */
	static private AudioConfig currentConfig = null;
	/*
	 * Shared noise suppression settings
	 */
	static private NoiseSettings noiseSettings = new NoiseSettings();

	/**
	 * Creates a key with platform "any", which matches the second lookup step in getCurrentConfig.
	 */
	private static DeviceKey deviceKey(String model) {
		return new DeviceKey(model);
	}
		
	/**
	 * Creates a key for one model on one exact OS version string, which getCurrentConfig tries
	 * first.
	 */
	private static DeviceKey deviceKeyWithPlatform(String model, String platform) {
		return new DeviceKey(model, platform);
	}

	static {
		// Settings per model; a key without platform applies to any platform
		AudioConfig config = new AudioConfig().addHacks(3);
		// addHacks(3) sets bits 1 and 2 (stream volume fix and call-start tone) on top of the
		// OpenSL bit 4 the constructor may set; openSlLevel 0 replaces the default 1.
		config.openSlLevel = 0;
		putConfig(deviceKey("gt-i9000"), config);

		config = new AudioConfig().addHacks(2);
		config.openSlLevel = 0;
		// getAudioMode keeps audioMode 0 or 2 as set; any other value, including the default -1,
		// is resolved at runtime.
		config.audioMode = 0;
		// Used instead of the plain gt-i9000 entry only when the OS version string is exactly
		// "2.2"; for example, "2.2.2" falls back to the any-platform entry.
		putConfig(deviceKeyWithPlatform("gt-i9000", "2.2"), config);

		config = new AudioConfig().addHacks(3);
		config.openSlLevel = 0;
		config.audioMode = 2;
		config.micGain = 0.8f;
		putConfig(deviceKeyWithPlatform("gt-i9000", "2.2.1"), config);

		config = new AudioConfig().addHacks(1);
		config.openSlLevel = 0;
		config.audioMode = 2;
		config.micGain = 0.2f;
		// Entries that set noiseSettings share this one instance by reference; all other entries
		// keep the constructor's null.
		config.noiseSettings = noiseSettings;
		putConfig(deviceKeyWithPlatform("gt-i9000", "2.3.3"), config);

		config = new AudioConfig().addHacks(3);
		config.openSlLevel = 0;
		config.audioMode = 2;
		config.micGain = 0.8f;
		putConfig(deviceKeyWithPlatform("gt-i9000", "2.3.4"), config);

		config = new AudioConfig().removeHacks(1).addHacks(2);
		config.openSlLevel = 0;
		config.audioMode = 0;
		config.micGain = 0.8f;
		config.noiseSettings = noiseSettings;
		putConfig(deviceKeyWithPlatform("gt-i9000", "2.3.6"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("shv-e110"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("shv-e160"), config);

		config = new AudioConfig().addHacks(1);
		config.audioMode = 0;
		config.streamMute = 0;
		putConfig(deviceKey("gt-i9001"), config);

		config = new AudioConfig().addHacks(1);
		config.openSlLevel = 0;
		config.audioMode = 0;
		config.streamMute = 0;
		putConfig(deviceKeyWithPlatform("gt-i9001", "2.3.3"), config);

		// The only change from the defaults here is hack bit 1.
		putConfig(deviceKey("gt-i9003"), new AudioConfig().addHacks(1));

		config = new AudioConfig();
		config.sampleRate = 16000;
		putConfig(deviceKey("gt-i9070"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("shv-e110s"), config);

		config = new AudioConfig();
		config.openSlLevel = 2;
		// gt-i9100 has three keys: 2.3.3, 4.0.3 and the any-platform entry below with 32000 Hz.
		// Any other OS version gets only the 32000 sample rate.
		putConfig(deviceKeyWithPlatform("gt-i9100", "2.3.3"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		config.micGain = 2.0f;
		putConfig(deviceKeyWithPlatform("gt-i9100", "4.0.3"), config);

		config = new AudioConfig();
		config.audioMode = 2;
		config.sampleRate = 44100;
		putConfig(deviceKey("gt-s5300"), config);

		config = new AudioConfig();
		config.audioMode = 2;
		config.sampleRate = 44100;
		putConfig(deviceKey("gt-s5360"), config);

		config = new AudioConfig();
		config.audioMode = 0;
		putConfig(deviceKey("gt-s5361"), config);

		config = new AudioConfig();
		config.audioMode = 0;
		putConfig(deviceKey("gt-s5362"), config);

		config = new AudioConfig();
		config.audioMode = 2;
		putConfig(deviceKey("gt-s5363"), config);

		config = new AudioConfig();
		config.audioMode = 2;
		putConfig(deviceKey("gt-s6102"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("gt-p1000"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("gt-p1010"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("nexus s"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("nexus s 4g"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("desire"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		config.micGain = 0.4f;
		config.noiseSettings = noiseSettings;
		putConfig(deviceKeyWithPlatform("desire hd", "2.3.3"), config);

		config = new AudioConfig().removeHacks(2);
		config.audioMode = 0;
		putConfig(deviceKey("mb525"), config);

		config = new AudioConfig().removeHacks(2);
		config.audioMode = 0;
		putConfig(deviceKey("mb860"), config);

		config = new AudioConfig().removeHacks(2);
		config.audioMode = 0;
		putConfig(deviceKey("me860"), config);

		config = new AudioConfig();
		config.audioMode = 0;
		putConfig(deviceKey("lt26i"), config);

		config = new AudioConfig();
		config.audioMode = 2;
		putConfig(deviceKey("gt-i5800"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("m18a"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("sch-i510"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("sch-i520"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("adr6400l"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("thunderbolt"), config);

		config = new AudioConfig();
		config.openSlLevel = 0;
		putConfig(deviceKey("gt-p7510"), config);

		config = new AudioConfig();
		config.audioMode = 0;
		putConfig(deviceKeyWithPlatform("htc one x", "4.0.4"), config);

		// From here on, each entry only sets the sample rate to 32000 instead of the default
		// 16000.
		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("huawei y300-0100"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("huawei g510-0200"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("combo"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("lg-e610"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("gt-i9100"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("st26i"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("mt500"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("n818"), config);

		config = new AudioConfig();
		config.sampleRate = 32000;
		putConfig(deviceKey("swipe sonic"), config);
	}	
	
	/**
	 * Put device configuration for particular model into HashMap
	 * @param deviceTag
	 * @param configuration
	 */
	private static void putConfig(DeviceKey deviceTag, AudioConfig configuration) {
		// A duplicate key is logged, but the put below still replaces the earlier config with the
		// later one.
		if (configs.containsKey(deviceTag)) {
			String.format("PJSIPAudioDevices duplicate configuration detected for %s", deviceTag.toString());
			Log.error();
		}
		
		configs.put(deviceTag, configuration);
	}
	
	/**
	 * Get the current device configuration
	 * @return Current audio configuration
	 */
	public static AudioConfig getCurrentConfig() {
		if (currentConfig == null) {
			String platform = DeviceUtils.getOsVersion();
			String model = DeviceUtils.getModel();
			// A null model becomes an empty string so that toLowerCase cannot fail. Table keys are
			// lowercase, so a model reported as "GT-I9000" matches "gt-i9000".
			model = model == null ? "" : model;
			model = model.toLowerCase();
			DeviceKey deviceTag = new DeviceKey(model, platform);
			String.format("AudioDeviceConfiguration Current device:%s", deviceTag.toString());
			Log.debug();
			// DeviceKey hashes only the model, so every platform of one model lands in the same
			// bucket while equals still tells them apart by platform.
			AudioConfig config = (AudioConfig)configs.get(deviceTag);
			if (config==null) {
				// try to check for model without specified platform
				deviceTag = new DeviceKey(model, "any");
				// "any" is the same platform string the one-argument DeviceKey constructor sets,
				// so this finds the entries made with deviceKey.
				config = (AudioConfig)configs.get(deviceTag);
			}

			if (config==null) {
				// Every unmatched device gets this one shared default instance.
				config = defaultConfig;
			}

			currentConfig = config;
		}
		
		return currentConfig;
	}
}
