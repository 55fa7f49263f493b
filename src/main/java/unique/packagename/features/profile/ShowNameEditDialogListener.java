/*
 * Builds a fresh email dialog from the current email text on each tap and stores it in the
 * activity, where SaveEmailClickListener can reach it. It then wires the dialog's save button and
 * shows it.
 */
package unique.packagename.features.profile;

import android.view.View;

import unique.packagename.features.profile.dialog.EmailDialog;

final class ShowNameEditDialogListener implements View.OnClickListener {
    final MyProfileActivity activity;

    ShowNameEditDialogListener(MyProfileActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.emailDialog = new EmailDialog(activity, activity.emailText);

        activity.emailDialog.positiveButton
                .setOnClickListener(new SaveEmailClickListener(activity));
        activity.emailDialog.show();
    }
}
