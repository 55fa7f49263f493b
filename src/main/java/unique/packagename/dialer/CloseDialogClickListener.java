/*
 * Click listener that closes its SearchingDialog; dismissing also drops that dialog's queued state
 * messages.
 */
package unique.packagename.dialer;

import android.view.View;

final class CloseDialogClickListener implements android.view.View.OnClickListener {
    final SearchingDialog dialog;

    CloseDialogClickListener(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
    }
}
