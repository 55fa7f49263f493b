/*
 * Button listener that reports the paid call choice to the dialog's callback, then dismisses the
 * dialog.
 */
package unique.packagename.dialer;

import android.view.View;

final class PaidCallClickListener implements android.view.View.OnClickListener {
    final SearchingDialog dialog;

    PaidCallClickListener(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override public final void onClick(View view) {
        dialog.callback.onPaidCall();
        dialog.dismiss();
    }
}
