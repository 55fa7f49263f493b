package unique.packagename.contacts;

import android.content.Intent;

/**
 * What the contacts screens are opened for. The mode travels in an intent extra; an intent without
 * it means NORMAL.
 */
public enum PickMode {
	NORMAL,
	PICK_PHONE_NUMBER,
	PICK_PHONE_NUMBER_FOR_SHARE,
	PICK_PHONE_NUMBER_FOR_TELL,
	PICK_PHONE_NUMBER_FOR_TELL_SMS,
	PICK_MULTIPLE_VIPPIE_NUMBER,
	PICK_PHONE_NUMBER_FOR_TRANSFER,
	PICK_PHONE_NUMBER_FOR_ADD;

	private static final String EXTRA_PICK_MODE = "extra_pick_mode";

	public static PickMode fromIntent(Intent intent) {
		String name = intent != null ? intent.getStringExtra(EXTRA_PICK_MODE) : null;
		if (name != null) {
			try {
				return valueOf(name);
			} catch (IllegalArgumentException e) {
				// unknown value: normal mode
			}
		}
		return NORMAL;
	}

	public void applyTo(Intent intent) {
		intent.putExtra(EXTRA_PICK_MODE, name());
	}
}
