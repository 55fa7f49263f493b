package unique.packagename.messages.groupchat;

import com.jalvatra.contacts.Contact;

import unique.packagename.VippieApplication;

/**
 * An extension of GroupMember with resolved addressbook contact id and display
 * name.
 */
public final class ResolvedMember extends GroupMember {
    /**
     * Corresponding addressbook contact id or -1 if unresolved.
     */
    public long contactId;
    
    /**
     * Name of the addressbook contact or GroupMember name if unresolved.
     */
    public String displayName;

    /**
     * Copies the member's fields, then looks the contact up by name, not login. A contact id of -1
     * counts as unresolved, so contactId and displayName fall back together.
     */
    public ResolvedMember(GroupMember member) {
        super(member.login, member.name, member.date, member.status, member.admin);
        
	    final Contact contact = VippieApplication.getContactsProvider().getContactByNumber(name, true);
        if (contact != null && contact.id != -1L) {
            contactId = contact.id;
            displayName = contact.name;
        } else {
            contactId = -1;
            displayName = name; 
        }
    }
}
