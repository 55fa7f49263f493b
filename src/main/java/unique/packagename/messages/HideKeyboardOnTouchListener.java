/*
 * On a touch, drops focus from the message field and hides the keyboard, then closes any popup
 * that is showing. It returns false, so the touched view still handles the event.
 */
package unique.packagename.messages;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final BaseMessagesFragment owner;

    HideKeyboardOnTouchListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, so this runs once per gesture rather than on every
        // move.
        if ((owner.messageEdit.hasFocus())
                && (paramMotionEvent.getAction() == 0)) {
            owner.messageEdit.clearFocus();
            owner.hideKeyboard();
        }
        if (owner.isPopupShowing())
            owner.hidePopupOnTouch();
        return false;
    }
}
