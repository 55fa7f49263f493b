/*
 * Shows a short toast with the unknown error text, posted by DidViewBridge to the activity
 * handler.
 */
package unique.packagename.features.did;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class UnknownErrorToast implements Runnable {
	
	final DidViewBridge listener;

	UnknownErrorToast(DidViewBridge listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity.context, listener.activity.getString(R.string.did_unknown_error), Toast.LENGTH_SHORT).show();
	}
}
