/*
 * Reports rejected credentials: dismisses the progress dialog, then shows a long toast with the
 * wrong-user-or-password text on the fragment's activity.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class WrongCredentialsRunnable implements Runnable {

	final LoginCallbackHandler owner;

	WrongCredentialsRunnable(LoginCallbackHandler lch) {
		this.owner = lch;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgressDialog();
		Toast.makeText(owner.fragment.activity,
				owner.fragment.getText(R.string.registration_wrong_user_pass),
				Toast.LENGTH_LONG).show();
	}
}
