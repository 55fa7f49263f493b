/*
 * Shows a short toast saying the old password was wrong. ProfileCallbacks.onWrongPassword posts it
 * to MyProfileActivity's UI thread.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

final class WrongPasswordRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    WrongPasswordRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
		MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.password_wrong_old_pass));
	}
}
