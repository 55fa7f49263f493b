/*
 * Click listener that hands one attachment-popup choice to the owning fragment, logging a debug
 * entry before recordAudio runs; the clicked view is ignored.
 */
package unique.packagename.messages;

import android.view.View;

import com.jalvatra.util.Log;

final class OptionClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    OptionClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        Log.debug();
        // Starts the audio recorder, then closes the attachment popup.
        this.owner.recordAudio();
        this.owner.hideAttachmentPopup();
    }
}
