/*
 * Shows a short toast saying the new password equals the old one. ProfileCallbacks.onSamePassword
 * posts it to MyProfileActivity's UI thread.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

final class SamePasswordRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    SamePasswordRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.new_password_equals_old_error));
	}
}
