/*
 * Calls-log list adapter for the contact info screen. Its click-listener hook returns a listener
 * built by ContactInfoActivity for each entry.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.view.View;

import com.jalvatra.calls.CallsLogEntry;

import unique.packagename.callslog.CallsLogListAdapter;

final class ContactInfoCallsLogAdapter extends CallsLogListAdapter {
    final ContactInfoActivity activity;

    ContactInfoCallsLogAdapter(ContactInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Called per entry by the base adapter. Each entry gets a fresh listener bound to this
     * activity and its callLogManager.
     */
    @Override
    public final View.OnClickListener getCallTypeText(CallsLogEntry calllog) {
        return ContactInfoActivity.createCallLogEntryClickListener(activity,
                calllog, activity.callLogManager);
    }
}
