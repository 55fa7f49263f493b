/*
 * On each layout pass, judges whether the keyboard is up from how much shorter the fragment's root
 * view is than the window's root. While the keyboard was up, it re-creates the attachment popup.
 */
package unique.packagename.messages;

import android.view.ViewTreeObserver;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseMessagesFragment owner;
    private boolean keyboardVisible;

    KeyboardVisibilityListener(BaseMessagesFragment paramBaseMessagesFragment) {
        owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onGlobalLayout() {
        int heightDiff = owner.rootView.getRootView().getHeight()
                - owner.rootView.getHeight();
        Log.debug();
        // keyboardVisible still holds the previous pass's result here. The popup is rebuilt only
        // if the keyboard was open before this layout and the contact's address is active on a
        // live connection.
        if ((owner.attachmentPopup != null)
                && (owner.attachmentPopup.isShowing()) && (keyboardVisible)) {
            MediaHandler mediaHandler = VippieApplication.getSipService().getMediaHandler();
            if ((owner.checkConnection()) && (mediaHandler.isAddressActive(owner.contactAddress))) {
                owner.attachmentPopup.dismiss();
                owner.showAttachmentPopup(owner.hostContext, owner.rootView);
            }
        }
        // For example, a 1920-pixel window with a 1200-pixel root view gives 720, which is above
        // 170, so the keyboard counts as visible.
        if (heightDiff > 170) {
            keyboardVisible = true;
        } else {
            keyboardVisible = false;
        }
    }
}
