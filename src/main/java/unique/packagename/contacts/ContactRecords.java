/*
 * Contact subclass that adds a sipLogin field, a setName that ignores null, and a static addEntry.
 * addEntry appends a number under a lock on the contact's numbers list and skips numbers already
 * present.
 */
package unique.packagename.contacts;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;

public final class ContactRecords extends Contact {
    /** The app login of this contact, set from its app-id (type 6) number. */
    public String sipLogin;

    public final void setSipLogin(final String login) {
        this.sipLogin = login;
    }

    /**
     * Null leaves the current name unchanged.
     */
    public final void setName(final String newName) {
        if (newName != null) {
            this.name = newName;
        }
    }
    
    public static void addEntry(final ContactRecords c, final String num, final int type) {
        // The third constructor argument is computed from c.matchesNumber(num) before the lock is
        // taken.
        final ContactNumber cn = new ContactNumber(num, type, c.matchesNumber(num));
        // Locking the list makes the contains check and the add one step, so two threads cannot
        // both add the same number.
        synchronized (c.numbers) {
            if (!c.numbers.contains(cn)) {
                c.numbers.add(cn);
            }
        }
    }
}
