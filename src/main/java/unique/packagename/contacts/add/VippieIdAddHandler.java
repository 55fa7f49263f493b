/*
 * Adds a contact that carries an IM entry built from the records' type-6 number. New contacts are
 * written straight to the contacts provider in one batch, after an optional name prompt and an
 * account chooser. Picking an existing contact instead attaches an IM data row to that contact's
 * raw contact. The call chain is startInsertIntent or addContact, then showAccountChooser, then
 * AccountPickListener calling insertContact. insertContact reads the name, phone and imHandle
 * fields set earlier.
 */
package unique.packagename.contacts.add;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.util.DeviceUtils;
import unique.packagename.util.StringUtils;

public final class VippieIdAddHandler extends PhoneBookAddHandler {
    /**
     * Name of the synthetic phone account added to the chooser; insertContact treats an account
     * with this name as having no account.
     */
    private static final String accountName = VippieApplication.getAppContext()
            .getString(R.string.account_phone);

    /**
     * Returns the address of the first type-6 number, or an empty string when there is none, in
     * which case the IM row gets an empty handle.
     */
    private static String findVippieId(ContactRecords contactRecords) {
        String result = "";
        for (ContactNumber contactNumber : (List<ContactNumber>) contactRecords.numbers) {
            if (contactNumber.type == 6) {
                result = contactNumber.uri.getAddress();
                break;
            }
        }
        return result;
    }
    
    /**
     * IM handle written into every IM row this class inserts or attaches.
     */
    protected String imHandle;

    VippieIdAddHandler(ContactRecords contactRecords) {
        super(contactRecords);
        imHandle = findVippieId(contactRecords);
    }

    public final boolean insertContact(Account account, Context context) {
        new StringBuilder("Vippieid Adding contact: ").append(name);
        Log.info();

        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        // The raw contact insert must be operation 0, because every data row below back-references
        // index 0 for its raw contact id.
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI);
        // A null account or the synthetic phone account stores null for both account name and
        // type; any other picked account, such as a com.google one, is stored as it is.
        if (null != account && !accountName.equals(account.name)) {
            builder.withValue(RawContacts.ACCOUNT_NAME, account.name);
            builder.withValue(RawContacts.ACCOUNT_TYPE, account.type);
        } else {
            builder.withValue(RawContacts.ACCOUNT_NAME, null);
            builder.withValue(RawContacts.ACCOUNT_TYPE, null);
        }
        operationList.add(builder.build());

        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // The structured-name row is always added; with an empty name it carries only its MIME
        // type and raw contact reference.
        if (!StringUtils.isEmpty(name)) {
            builder.withValue(StructuredName.DISPLAY_NAME, name);
        }
        operationList.add(builder.build());

        // The phone row is added only for a non-empty number, so the batch holds three or four
        // operations.
        if (!StringUtils.isEmpty(phone)) {
            builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
            builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            builder.withValue(Phone.NUMBER, phone);
            builder.withValue(Phone.TYPE, Phone.TYPE_MAIN);
            operationList.add(builder.build());
        }

        // The IM row uses a custom type and protocol, with the protocol name and label taken from
        // DeviceUtils.
        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
                .withValue(Im.DATA, imHandle)
                .withValue(Im.TYPE, Im.TYPE_CUSTOM)
                .withValue(Im.PROTOCOL, Im.PROTOCOL_CUSTOM)
                .withValue(Im.CUSTOM_PROTOCOL, DeviceUtils.mobileOs)
                .withValue(Im.LABEL, DeviceUtils.phoneBrand);

        operationList.add(builder.build());

        boolean result = true;
        // Any exception from applyBatch is logged and turned into a false result, which
        // AccountPickListener shows as the error toast.
        try {
            context.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operationList);
        } catch (Exception exception) {
            Log.warn("Vippieid Something went wrong during creation!", exception);
            result = false;
        }
        return result;
    }
    
    @Override
    public final void addContact(Context context) {
        // Unlike startInsertIntent, this skips the name prompt, so an empty name reaches
        // insertContact unchanged.
        showAccountChooser(context);
    }

    @Override
    protected final void startInsertIntent(Context context) {
        // With no name yet, a dialog collects a first and a last name. ContactNameSaveListener
        // checks and joins them, then ContactNameInputListener stores the result and opens the
        // chooser. The context must be an Activity.
        if (StringUtils.isEmpty(name)) {
            Activity activity = (Activity) context;
            ContactNameInputListener nameInputListener = new ContactNameInputListener(this, context);
            ContactEditDialog dialog = new ContactEditDialog(activity);
            View view = dialog.inflateContent(R.layout.contact_dialog_add);
            EditText firstNameInput = (EditText) view.findViewById(R.id.contact_firstname);
            EditText lastNameInput = (EditText) view.findViewById(R.id.contact_lastname);
            // Only the last-name field submits the dialog on a keyboard action.
            lastNameInput.setOnEditorActionListener(new ContactEditorActionListener(dialog));
            dialog.setCallback(new ContactNameSaveListener(firstNameInput, lastNameInput, activity,
                    nameInputListener));
            dialog.show();
        } else {
            showAccountChooser(context);
        }
    }

    protected final void showAccountChooser(Context context) {
        AlertDialog.Builder accountChooserDialog = new AlertDialog.Builder(context);
        accountChooserDialog.setIcon(R.drawable.icon);
        accountChooserDialog.setTitle(R.string.contact_add_choose_account);
        // Accounts of type com.google are copied into an array one slot longer. The last slot
        // holds the synthetic phone account, with accountName as both its name and type. With two
        // such accounts the chooser shows three rows, the phone account last.
        Account[] origAccounts = AccountManager.get(context).getAccountsByType("com.google");

        // Create new array and put all accounts from origAccounts to new array
        Account[] accounts = Arrays.copyOf(origAccounts, origAccounts.length + 1);
        // Add phone account
        accounts[accounts.length - 1] = new Account(accountName, accountName);

        // Debug
        for (int i = 0; i < accounts.length; i++) {
            new StringBuilder("PhoneBookAdd account type").append(accounts[i]);
            Log.error();
        }

        AccountArrayAdapter accountArrayAdapter = new AccountArrayAdapter(this, context,
                accounts);
        final AlertDialog.OnClickListener accountPickListener = new AccountPickListener(this,
                accountArrayAdapter, context);
        // The adapter and the pick listener share one array, so a clicked position resolves to the
        // account shown in that row.
        accountChooserDialog.setAdapter(accountArrayAdapter, accountPickListener);
        accountChooserDialog.show();
    }

    @Override
    public final void handlePickedContact(Activity activity, int resultCode, Intent data) {
        // Only a successful pick is handled. The picked URI's _ID is read first, and an empty
        // cursor leaves contactId at -1.
        if (resultCode == Activity.RESULT_OK) {

            Uri contactData = data.getData();

            Cursor cursor = activity.getContentResolver().query(contactData,
                    new String[] { BaseColumns._ID }, null, null, null);
            int contactId = -1;
            if (cursor.moveToFirst()) {
                contactId = cursor.getInt(0);
            }
            cursor.close();

            // Data rows are matched by contact id, and the raw contact id is taken from the first
            // row returned; with no match, contactID stays -1.
            cursor = VippieApplication.getResolver().query(Data.CONTENT_URI,
                    new String[] { Data.RAW_CONTACT_ID }, Phone.CONTACT_ID + "=?",
                    new String[] { String.valueOf(contactId) }, null);

            int contactID = -1;
            if (cursor.moveToFirst()) {
                contactID = cursor.getInt(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
            }

            cursor.close();

            // The IM row attached to the existing contact has the same fields as the one
            // insertContact creates.
            ContentValues values = new ContentValues();

            values.put(Data.RAW_CONTACT_ID, contactID);
            values.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            values.put(Im.DATA, imHandle);
            values.put(Im.TYPE, Im.TYPE_CUSTOM);
            values.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
            values.put(Im.CUSTOM_PROTOCOL, DeviceUtils.mobileOs);
            values.put(Im.LABEL, DeviceUtils.phoneBrand);

            activity.getContentResolver().insert(Data.CONTENT_URI, values);
        }
    }
}
