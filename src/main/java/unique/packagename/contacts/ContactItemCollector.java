package unique.packagename.contacts;

import com.jalvatra.contacts.Contact;

import java.util.List;

import unique.packagename.VippieApplication;

/**
 * Collects contact items.
 */
final class ContactItemCollector implements ContactsListListener {
	private ListItemPool factory;

	private ContactItemHandler handler;

	/**
	 * Creates item collector with specified item factory pool.
	 * @param handler the handler given to the created items
	 * @param factory the item factory to use
	 */
	public ContactItemCollector(ContactItemHandler handler, ListItemPool factory) {
		this.factory = factory;
		this.handler = handler;
	}

	/**
	 * Returns <code>true</code> when contact has one or more numbers of the
	 * given type.
	 * @param contact the contact to test
	 * @return <code>true</code> when contact has one or more such numbers,
	 * <code>false</code> for all other contacts
	 */
	private static boolean hasNumbers(Contact contact, int numberType) {
		return PhoneNumberLabels.countFlagged(contact, numberType) > 0;
	}

	/**
	 * Collects the contact items. Only contacts with numbers of the given type
	 * are added to the list.
	 */
	@Override
	public final void collect(List contactList, int numberType) {

		// Two passes: count the matches to size the array exactly, then fill it in provider order.
		// For example, 5 contacts of which 3 have numbers of this type give a 3-element array and
		// 3 new items.
		Contact[] contacts = VippieApplication.getContactsProvider().getAllContacts();

		int nr = 0;

		for (Contact contact : contacts) {
			if (hasNumbers(contact, numberType)) {
				nr++;
			}
		}

		Contact[] list = new Contact[nr];
		int n = 0;

		for (Contact contact : contacts) {
			if (hasNumbers(contact, numberType)) {
				list[n++] = contact;
			}
		}

		for (int i = 0; i < list.length; i++) {
			// Items are appended. contactList is not cleared here.
			contactList.add(factory.obtain(list[i], handler));
		}
	}
}
