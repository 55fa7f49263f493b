/*
 * Button listener that reports a free audio call choice to the dialog's callback, then dismisses
 * the dialog.
 */
package unique.packagename.dialer;

import android.view.View;

final class FreeAudioClickListener implements android.view.View.OnClickListener {
    final SearchingDialog dialog;

    FreeAudioClickListener(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override public final void onClick(View view) {
        dialog.callback.onFreeAudioCall();
        dialog.dismiss();
    }
}
