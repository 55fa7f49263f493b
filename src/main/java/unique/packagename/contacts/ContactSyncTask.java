package unique.packagename.contacts;

import unique.packagename.VippieApplication;

/**
 * Syncs the found user with the contacts engine, then refreshes the screen.
 */
final class ContactSyncTask implements Runnable {
    final ContactInfoActivity activity;

    ContactSyncTask(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Needs foundUser to be non-null. The refresh runs only after this call returns.
        VippieApplication.getSipService().getContactsEngine()
                .syncContact(Integer.toString(activity.foundUser.tag));
        
        activity.callRefreshContent();
    }
}
