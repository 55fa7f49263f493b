package unique.packagename.messages.row;

/**
 * Reads the owner's fields when run, not when created, so later changes to them are seen.
 */
@SuppressWarnings("javadoc")
final class RefreshRunnable implements Runnable {
    final MessageRowOwner owner;

    RefreshRunnable(MessageRowOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AudioRow.access$2500(owner.messageId, owner.attachment,
                owner.listContext);
    }

}
