/*
 * Hides the attachment popup when a touch falls outside it, returning false so the event is not
 * consumed.
 */
package unique.packagename.messages;

import android.view.MotionEvent;
import android.view.View;

final class HidePanelOnTouchListener implements View.OnTouchListener {
    final BaseMessagesFragment owner;
    HidePanelOnTouchListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE; every other action is ignored.
        if (paramMotionEvent.getAction() == 4)
            owner.hideAttachmentPopup();
        return false;
    }
}
