package unique.packagename.registration.id;

import android.content.Intent;

import unique.packagename.registration.fragment.SingleActivityRegistration;
import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

/**
 * Yes handler of the create-number question: it restarts registration in
 * SingleActivityRegistration with the number the login step reported, then finishes the login
 * activity.
 */
final class CreateNumberDialogCallback implements DialogCallback {
    final CreateNumberDialogRunnable owner;

    CreateNumberDialogCallback(final CreateNumberDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogResult(final CustomDialog customDialog, final Object... array) {
        // owner.owner.fragment walks from the dialog runnable to its listener and on to the login
        // fragment; the intent carries the registration type and the number as extras.
        final Intent intent = unique.packagename.registration.number.RegistrationFragment.putNumberExtra(
                SingleActivityRegistration.putRegistrationType(new Intent(this.owner.owner.fragment.activity, SingleActivityRegistration.class)),
                this.owner.number);
        this.owner.owner.fragment.activity.startActivity(intent);
        // Finishing takes the login screen off the back stack, so Back from registration does not
        // return to it.
        this.owner.owner.fragment.activity.finish();
    }
}
