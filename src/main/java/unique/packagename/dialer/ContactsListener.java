/*
 * Handles list actions for the contacts shown in DialerActivity. A click calls the contact, or,
 * when the activity was opened to get a number, puts the address of the contact's primary number
 * into the dialpad. It also fetches avatars from the contacts provider using the activity's
 * lifecycle state. It decides per call log type whether a contact counts as having a photo and
 * builds the long-press menu. Menu selections are not acted on here and always return false.
 */
package unique.packagename.dialer;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactActionListener;
import unique.packagename.contacts.ContactListItem;
import unique.packagename.contacts.ListItem;
import unique.packagename.util.DeviceUtils;
import com.jalvatra.calls.CallsLogEntry;
import com.jalvatra.contacts.Contact;

final class ContactsListener implements ContactActionListener {
    final DialerActivity activity;

    ContactsListener(DialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ListItem item) {
        // Items must be ContactListItem; any other ListItem throws ClassCastException.
        ContactListItem listItem = (ContactListItem) item;
        BaseDialerActivity dialer = this.activity;
        Contact contact = listItem.contact;
        if (!dialer.fromGetNumber) {
            VippieApplication.callContact(dialer, contact);
        } else {
            this.activity.dialpad.setNumber(contact.getPrimaryNumber().uri.getAddress());
        }
    }

    @Override
    public Bitmap getDefaultAvatar(Contact contact) {
        return VippieApplication.getContactsProvider().getPhoto(contact, this.activity.lifecycleState);
    }

    @Override
    public boolean hasPhoto(Contact contact) {
        Object tag = contact.tag;
        boolean isSelectable = true;
        if (tag instanceof CallsLogEntry) {
            // Call log entries of type 0, 1 or 2 give false. Any other type, or a contact whose
            // tag is not a call log entry, gives true.
            switch (((CallsLogEntry) tag).callType) {
                case 0:
                case 1:
                case 2:
                    isSelectable = false;
                    break;
            }
        }
        return isSelectable;
    }

    @Override
    public void onCreateContextMenu(ListItem item, ContextMenu menu, View anchor, ContextMenu.ContextMenuInfo menuInfo) {
        Contact contact = ((ContactListItem) item).contact;
        menu.setHeaderTitle(VippieApplication.resolveDisplayName(contact, this.activity.getString(R.string.contact_name_default)));
        // Contacts with an id of zero or below get only an add entry in place of details and edit.
        // Menu ids 1 to 6 tell the entries apart.
        if (contact.id <= 0) {
            menu.add(0, 2, 0, R.string.menu_add_contact);
        } else {
            menu.add(0, 1, 0, R.string.menu_details);
            menu.add(0, 3, 0, R.string.menu_edit);
        }

        // Call, message and rate-check entries are added for every contact.
        menu.add(0, 4, 0, R.string.menu_call);
        DeviceUtils.canSendSms();
        menu.add(0, 5, 0, R.string.menu_send_msg);
        DeviceUtils.canCheckRate();
        menu.add(0, 6, 0, R.string.menu_checkrate);
    }

    @Override
    public boolean onContextItemSelected(ListItem item, MenuItem menuItem) {
        return false;
    }
}
