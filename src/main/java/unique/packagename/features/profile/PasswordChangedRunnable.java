/*
 * Shows the password-changed confirmation as a short toast. ProfileCallbacks.onPasswordChanged
 * posts it to MyProfileActivity's UI thread.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

final class PasswordChangedRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    PasswordChangedRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.password_changed));
	}
}
