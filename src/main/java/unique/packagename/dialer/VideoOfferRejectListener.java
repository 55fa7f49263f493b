/*
 * Reject button listener of the video offer dialog; it only dismisses the dialog and leaves the
 * call untouched.
 */
package unique.packagename.dialer;

import android.view.View;

final class VideoOfferRejectListener implements android.view.View.OnClickListener {
    final RemoteVideoOfferDialog dialog;

    VideoOfferRejectListener(RemoteVideoOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
    }
}
