package unique.packagename.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

/**
 * Simple panel that performs a Phone number pick action.
 * 
 * A non-zero pick state is passed on as the "contact_number_types_filter"
 * intent extra to limit the selection.
 */
public final class PhoneNumberPicker extends ContactPickerPanel {
	public PhoneNumberPicker(final Activity activity) {
		super(activity);
	}

	@Override
	protected final void onPickRequest(final Bundle input) {
		final Intent pickIntent = new Intent(activity,
				ContactsFragmentActivity.class);
		ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER, pickIntent);
		// Zero means no type filter. The extra is then left out, and ContactsFragment falls back
		// to Integer.MAX_VALUE, which allows every listed type.
		if (pickState != 0) {
			pickIntent.putExtra("contact_number_types_filter", pickState);
		}
		// The result must be matched against request code 10001 wherever it is received.
		activity.startActivityForResult(pickIntent, 10001);
	}

	@Override
	protected final void onPickResult(final Intent input) {
		// The "uri" extra is the one ContactsFragment.returnUri sets. When it is missing, a
		// warning is logged and the field is left unchanged.
		final Uri uri = (Uri) input.getParcelableExtra("uri");
		if (uri != null) {
			recipientField.setText(uri.getAddress());
		} else {
			Log.warn();
		}
	}
}
