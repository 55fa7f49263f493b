/*
 * Handles the two-item dialog from PhoneBookAddHandler.showAddDialog. Item 0 starts creating a new
 * contact, and item 1 picks an existing contact using the stored request code. An exception from
 * either action is caught and logged as a warning, so a failure produces only a log entry.
 */
package unique.packagename.contacts.add;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalvatra.util.Log;

final class PhoneBookAddDialogListener implements DialogInterface.OnClickListener {
    final PhoneBookAddHandler handler;
    final Activity activity;
    final int requestCode;

    PhoneBookAddDialogListener(PhoneBookAddHandler handler, Activity activity, int requestCode) {
        super();
        this.handler = handler;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            try {
                // Dynamic dispatch applies here: for a VippieIdAddHandler this call shows a name
                // prompt or an account chooser instead of starting an insert intent.
                handler.startInsertIntent(activity);
                break;
            } catch (Exception exception) {
                new StringBuilder("PhoneBookAddHandler unable to create contact: ").append(exception);
                Log.warn();
            }
            break;
        case 1:
            try {
                handler.pickExistingContact(activity, requestCode);
                break;
            } catch (Exception exception) {
                new StringBuilder("PhoneBookAddHandler unable to update contact: ").append(exception);
                Log.warn();
            }
            break;
        }
    }
}
