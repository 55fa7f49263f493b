package unique.packagename.contacts;

/**
 * Refreshes the contact info screen; posted to the activity's handler.
 */
final class ContactInfoRefreshTask implements Runnable {
    final ContactInfoActivity activity;

    ContactInfoRefreshTask(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshContent();
    }
}
