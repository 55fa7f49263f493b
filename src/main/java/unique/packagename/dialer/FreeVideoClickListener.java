/*
 * Button listener that reports a free video call choice to the dialog's callback, then dismisses
 * the dialog.
 */
package unique.packagename.dialer;

import android.view.View;

final class FreeVideoClickListener implements android.view.View.OnClickListener {
    final SearchingDialog dialog;

    FreeVideoClickListener(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override public final void onClick(View view) {
        dialog.callback.onFreeVideoCall();
        dialog.dismiss();
    }
}
