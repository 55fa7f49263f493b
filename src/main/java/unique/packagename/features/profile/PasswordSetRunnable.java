/*
 * Runs on the UI thread after a password is set. It confirms with a short toast, shows a fixed
 * mask in the password field and switches the field to password input.
 */
package unique.packagename.features.profile;

import android.text.InputType;

import com.rcs.tamaapp.R;

final class PasswordSetRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    PasswordSetRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        MyProfileActivity.showShortToast(this.callbacks.activity, this.callbacks.activity.getString(R.string.password_set_success));
		this.callbacks.activity.passwordText.setText("******");
		this.callbacks.activity.passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Passing true installs the has-password edit listener, the same one PasswordStateRunnable
		// uses when a password already exists.
		this.callbacks.activity.passwordText.setOnClickListener(MyProfileActivity.createFieldEditListener(this.callbacks.activity, true));
	}
}
