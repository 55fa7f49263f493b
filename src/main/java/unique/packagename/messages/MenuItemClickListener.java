/*
 * Click listener that hands one attachment-popup choice to the owning fragment after a debug log
 * entry; the clicked view is not used.
 */
package unique.packagename.messages;

import android.view.View;

import com.jalvatra.util.Log;

final class MenuItemClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    MenuItemClickListener(BaseMessagesFragment baseMessagesFragment) {
        this.owner = baseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // Starts the camera first, then closes the popup.
        Log.debug();
        this.owner.takePhoto();
        this.owner.hideAttachmentPopup();
    }
}
