/*
 * Applies the reported password state to the password field on the UI thread. The click listener
 * always follows hasPassword; the field shows a fixed mask with password input when a password
 * exists, or a set-password hint when none does.
 */
package unique.packagename.features.profile;

import android.text.InputType;

import com.rcs.tamaapp.R;

final class PasswordStateRunnable implements Runnable {

    final ProfileCallbacks callbacks;
	final boolean hasPassword;

    PasswordStateRunnable(final ProfileCallbacks callbacks, final boolean hasPassword){
        this.callbacks = callbacks;
		this.hasPassword = hasPassword;
    }

	@Override
	public final void run() {
        this.callbacks.activity.passwordText.setOnClickListener(MyProfileActivity.createFieldEditListener(this.callbacks.activity, hasPassword));
		if(this.hasPassword){
			this.callbacks.activity.passwordText.setText("******");
			this.callbacks.activity.passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			// Only the hint changes, so any text already in the field stays.
			this.callbacks.activity.passwordText.setHint(R.string.set_password);
		}
	}
}
