/*
 * Chooses how a contact is added. Records holding any number of type 6 get a VippieIdAddHandler,
 * and all other records get a PhoneBookAddHandler.
 */
package unique.packagename.contacts.add;

import java.util.List;

import com.jalvatra.contacts.ContactNumber;

import unique.packagename.contacts.ContactRecords;

public final class AddContactHandlerFactory {

    public static AddContactHandler create(ContactRecords contactRecords) {
        AddContactHandler addContactHandler = null;
        boolean showVippie = false;
        // The scan stops at the first type-6 number; an empty number list falls through to
        // PhoneBookAddHandler.
        for (ContactNumber contactNumber : (List<ContactNumber>) contactRecords.numbers) {
            if (contactNumber.type == 6) {
                showVippie = true;
                break;
            }
        }
        if (showVippie) {
            addContactHandler = new VippieIdAddHandler(contactRecords);

        } else {
            addContactHandler = new PhoneBookAddHandler(contactRecords);
        }
        
        return addContactHandler;
    }

}
