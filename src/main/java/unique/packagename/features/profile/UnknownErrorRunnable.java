/*
 * Shows a short toast with the password unknown-error text. ProfileCallbacks.onUnknownError posts
 * it to MyProfileActivity's UI thread.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

final class UnknownErrorRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    UnknownErrorRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.password_unknown_error));
	}
}
