/*
 * Shows the AlertDialog it was given on every click; the same dialog instance is reused each time.
 */
package unique.packagename.features.profile;

import android.app.AlertDialog;
import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    final MyProfileActivity activity;

    ShowDialogClickListener(final MyProfileActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.show();
    }
}
