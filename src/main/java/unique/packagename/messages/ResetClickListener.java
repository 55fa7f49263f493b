package unique.packagename.messages;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    ResetClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // Clears the message field, then closes the attachment popup.
        owner.resetMessageEdit();
        owner.hideAttachmentPopup();
    }
}
