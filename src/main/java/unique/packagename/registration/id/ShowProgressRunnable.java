/*
 * Opens a progress dialog with the profile progress title and the logging in text, storing it in
 * the owner's progressDialog so DismissProgressRunnable can cancel it later.
 */
package unique.packagename.registration.id;

import android.app.ProgressDialog;

import com.rcs.tamaapp.R;

final class ShowProgressRunnable implements Runnable {
    final IdRegistrationCallbacks owner;

    ShowProgressRunnable(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.progressDialog = ProgressDialog.show(this.owner.fragment.activity, this.owner.fragment.getText(R.string.profile_progress_title), this.owner.fragment.getText(R.string.registration_loging_in));
    }
}
