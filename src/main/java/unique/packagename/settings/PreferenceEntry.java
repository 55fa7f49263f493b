package unique.packagename.settings;

/**
 * One stored preference: its key, its current value and its default, all as text. Flags are
 * kept as "true"/"false" and stored as booleans, so check boxes of the settings screen read them.
 */
public final class PreferenceEntry {
	public final String key;
	public String value;
	public String defaultValue;
	boolean flag;

	PreferenceEntry(String key, String defaultValue, boolean flag) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.flag = flag;
	}

	public void setValue(boolean value) {
		this.value = String.valueOf(value);
		this.flag = true;
	}

	public void setValue(int value) {
		this.value = String.valueOf(value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void set(boolean value) {
		setValue(value);
	}

	public boolean isSet() {
		return Boolean.parseBoolean(value);
	}

	public int intValue(int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
