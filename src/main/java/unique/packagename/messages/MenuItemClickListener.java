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
        // Sends first, then closes the popup, so the popup stays open while sending starts.
        Log.debug();
        this.owner.sendCurrentAttachment();
        this.owner.hideAttachmentPopup();
    }
}
