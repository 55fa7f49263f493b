/*
 * Rebinds the message list by calling AudioAttachmentRow.refresh with its owner's id, attachment
 * and list context.
 */
package unique.packagename.messages.row;

@SuppressWarnings("javadoc")
final class RefreshRunnable implements Runnable {
    final AttachmentRow owner;

    RefreshRunnable(AttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AudioAttachmentRow.refresh(owner.messageId, owner.attachment,
                owner.listContext);
    }

}
