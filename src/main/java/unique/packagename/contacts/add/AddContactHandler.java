/*
 * Contract for adding a contact: show a choice dialog, add directly, or pick an existing contact
 * and handle the returned result.
 */
package unique.packagename.contacts.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface AddContactHandler {
    void showAddDialog(Activity activity, int pickContact);

    void addContact(Context context);

    void pickExistingContact(Activity activity, int pickContact);

    void handlePickedContact(Activity activity, int resultCode, Intent data);
}
