/*
 * Opens the fragment's image picker and then hides the attachment popup, logging a debug entry
 * before both; the clicked view itself is not used.
 */
package unique.packagename.messages;

import android.view.View;

import com.jalvatra.util.Log;

final class SecondaryClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    SecondaryClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        Log.debug();
        this.owner.pickImage();
        this.owner.hideAttachmentPopup();
    }
}
