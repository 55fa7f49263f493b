package unique.packagename.messages;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    ResetClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // Opens the map to pick a location, then closes the attachment popup.
        owner.openMap();
        owner.hideAttachmentPopup();
    }
}
