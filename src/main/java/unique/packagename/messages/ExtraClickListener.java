/*
 * Click listener that hands one attachment-popup choice to the owning fragment, logging a debug
 * entry first; the clicked view is ignored.
 */
package unique.packagename.messages;

import android.view.View;

import com.jalvatra.util.Log;

final class ExtraClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    ExtraClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        Log.debug();
        // Starts the video recorder, then closes the attachment popup.
        this.owner.recordVideo();
        this.owner.hideAttachmentPopup();
    }
}
