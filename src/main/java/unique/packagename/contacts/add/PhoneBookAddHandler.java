/*
 * Adds a contact to the device phone book through contacts-app intents. The constructor takes a
 * phone number and the name from the contact records. showAddDialog offers two paths: create a new
 * contact, which fills an insert intent with both values, or choose an existing one. Choosing an
 * existing contact starts a pick for result, and handlePickedContact then opens the returned URI
 * for editing with the phone number added. Subclasses change the create path by overriding
 * startInsertIntent.
 */
package unique.packagename.contacts.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;

import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactRecords;

public class PhoneBookAddHandler implements AddContactHandler {

    /**
     * Returns the address of the first number whose type is 2, 3 or -1, or an empty string when
     * none matches; for numbers of types 6 then 3, it returns the address of the type-3 number.
     */
    private static String findPhone(ContactRecords contactRecords) {
        boolean phoneFound = false;
        String number = "";
        for (ContactNumber contactNumber : (List<ContactNumber>) contactRecords.numbers) {
            phoneFound = contactNumber.type == 2
                    || contactNumber.type == 3
                    || contactNumber.type == -1;

            if (phoneFound) {
                number = contactNumber.uri.getAddress();
                break;
            }
        }
        return number;
    }

    protected String phone;
    protected String name;

    PhoneBookAddHandler(ContactRecords contactRecords) {
        phone = findPhone(contactRecords);
        name = contactRecords.name;
    }

    @Override
    public final void showAddDialog(Activity activity, int pickContact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.menu_add_to_phonebook);
        // Item order matters: PhoneBookAddDialogListener treats position 0 as create-new and
        // position 1 as choose-existing.
        String[] items = new String[] { activity.getResources().getString(R.string.menu_create_new_contact),
                activity.getResources().getString(R.string.menu_choose_existing_contact) };
        builder.setItems(items, new PhoneBookAddDialogListener(this, activity, pickContact));
        builder.create().show();
    }

    @Override
    public void addContact(Context context) {
        startInsertIntent(context);
    }

    protected void startInsertIntent(Context activity) {
        Intent intent = VippieApplication.getContactsProvider().createAddContactIntent();
        final ContactManager contactsProvider = VippieApplication.getContactsProvider();
        // Both extra keys come from the contacts provider's getDisplayName lookup; the phone extra
        // is added even when phone is an empty string.
        intent.putExtra(contactsProvider.getDisplayName("intent_insert_phone"), phone);
        intent.putExtra(contactsProvider.getDisplayName("intent_insert_name"), name);
        activity.startActivity(intent);
    }

    @Override
    public final void pickExistingContact(Activity activity, int pickContact) {
        Intent intent = VippieApplication.getContactsProvider().createPickContactIntent();
        // The caller must route the result for this request code to handlePickedContact.
        activity.startActivityForResult(intent, pickContact);
    }

    @Override
    public void handlePickedContact(Activity activity, int resultCode, Intent data) {
        // A cancelled pick does nothing; an exception, for example from a null data intent, is
        // caught and logged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                Intent editIntent = new Intent(Intent.ACTION_EDIT, uri);
                editIntent
                        .putExtra(VippieApplication.getContactsProvider().getDisplayName("intent_insert_phone"), phone);
                activity.startActivity(editIntent);

            } catch (Exception exception) {
                new StringBuilder("PhoneBookAddHandler handle picked contact error: ").append(exception);
                Log.warn();
            }
        }
    }
}
