/*
 * Set on the video surface by ContentViewActiveCall.activate. Each click cancels message 1, shows
 * the call panels and schedules hideAfter for 3000 ms.
 */
package unique.packagename.dialer;

import android.view.View;

import java.util.concurrent.TimeUnit;

final class PanelRevealListener implements View.OnClickListener {
    final ContentViewActiveCall owner;

    PanelRevealListener(ContentViewActiveCall owner_) {
        this.owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        this.owner.hideHandler.removeMessages(1);
        this.owner.setPanelsVisible(true);
        this.owner.hideHandler.hideAfter(TimeUnit.SECONDS.toMillis(3));

    }
}
