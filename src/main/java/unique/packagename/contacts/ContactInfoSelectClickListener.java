/*
 * Click listener that adds the calls-log entry it was built with to the given CallsLogStore. Every
 * click calls addEntry again with that same entry object.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.calls.CallsLogEntry;
import com.jalvatra.calls.CallsLogStore;
import com.jalvatra.util.Log;

final class ContactInfoSelectClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;
    final CallsLogStore manager;
    final CallsLogEntry contact;

    ContactInfoSelectClickListener(ContactInfoActivity activity, CallsLogStore manager, CallsLogEntry contact) {
            this.activity = activity;
            this.manager = manager;
            this.contact = contact;
    }

    public final void onClick(final View v) {
        Log.debug();
        manager.addEntry(contact);
    }
}
