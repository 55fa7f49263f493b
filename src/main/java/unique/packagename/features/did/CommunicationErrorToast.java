/*
 * Shows a short toast with the communication error text. DidViewBridge posts it to the activity
 * handler, so it runs on that handler's thread.
 */
package unique.packagename.features.did;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class CommunicationErrorToast implements Runnable {
	
	final DidViewBridge listener;

	CommunicationErrorToast(DidViewBridge listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity.context, listener.activity.getString(R.string.did_communication_error), Toast.LENGTH_SHORT).show();
	}
}
