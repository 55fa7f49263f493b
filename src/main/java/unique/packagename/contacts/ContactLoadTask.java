/*
 * Loads call-log entries for the activity's call-log login, filters any non-empty result through
 * the activity, hands the outcome to the call-log adapter, then loads the avatar.
 */
package unique.packagename.contacts;

import com.jalvatra.util.Log;

final class ContactLoadTask implements Runnable {
    final ContactInfoActivity activity;

    ContactLoadTask(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.debug();
        activity.callLogEntries = activity.callLogManager.getEntriesByAddress(activity.callLogLogin);
        
        if (null != activity.callLogEntries) {
            Log.debug();
            
            if (activity.callLogEntries.length > 0) {
                activity.callLogEntries = ContactInfoActivity.filterCallLogEntries(activity, activity.callLogEntries);
            }
        }
        
        activity.callLogAdapter.setEntries(activity.callLogEntries);
        // The adapter has already been given null at this point, and loadAvatar below still runs
        // after finish.
        if (null == activity.callLogEntries) {
            activity.finish();
        }
        
        activity.loadAvatar();
    }
}
