/*
 * Tells the fragment through onPopupDismissed each time the popup it is registered on closes.
 */
package unique.packagename.messages;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BaseMessagesFragment owner;

    PopupDismissListener(BaseMessagesFragment baseMessagesFragment) {
        this.owner = baseMessagesFragment;
    }

    @Override
    public final void onDismiss() {
        owner.onPopupDismissed();

    }
}
