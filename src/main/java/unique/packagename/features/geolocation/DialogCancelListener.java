/*
 * Closes the map activity when the dialog it is attached to is cancelled, for example with the
 * back key.
 */
package unique.packagename.features.geolocation;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final MapActivity	activity;

	DialogCancelListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
