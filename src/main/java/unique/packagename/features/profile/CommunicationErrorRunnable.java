/*
 * Shows a short toast with the password communication error text on MyProfileActivity.
 * ProfileCallbacks.onCommunicationError posts it to the UI thread.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

final class CommunicationErrorRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    CommunicationErrorRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.password_communication_error));
	}
}
