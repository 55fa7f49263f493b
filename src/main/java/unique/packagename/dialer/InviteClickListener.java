/*
 * Button listener that reports the invite choice to the dialog's callback, then dismisses the
 * dialog.
 */
package unique.packagename.dialer;

import android.view.View;

final class InviteClickListener implements android.view.View.OnClickListener {
    final SearchingDialog dialog;

    InviteClickListener(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override public final void onClick(View view) {
        dialog.callback.onInvite();
        dialog.dismiss();
    }
}
