/*
 * Click handler for the video toggle. It passes the current call to callService.rejectCall, then
 * disables the toggle and makes it unclickable until VideoEnableResetTask runs.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.util.Log;

import java.util.concurrent.TimeUnit;

final class VideoEnableListener implements View.OnClickListener {
    final ContentViewActiveCall owner;

    VideoEnableListener(ContentViewActiveCall owner_) {
        this.owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.owner.callService.rejectCall(this.owner.currentCall);
            this.owner.operationButtons.videoToggle.setEnabled(false);
            this.owner.operationButtons.videoToggle.setClickable(false);
            // The toggle is restored 10,000 ms later. If rejectCall throws, the lines above are
            // skipped and the toggle stays usable.
            this.owner.hideHandler.postDelayed(new VideoEnableResetTask(this), TimeUnit.SECONDS.toMillis(10));
        } catch (Exception e) {
            new StringBuilder("ContentViewActiveCall error enabling video: ").append(e);
            Log.warn();
        }
    }
}
