package unique.packagename.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;

/**
 * Handles contact item clicks and the contact context menu of the contacts
 * fragment.
 */
final class ContactItemHandler implements ContactMenuListener, ContactActionListener {
	final ContactsFragment fragment;

	private ContactItemHandler(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates handler for specified fragment.
	 * @param fragment contacts fragment to handle clicks for
	 */
	ContactItemHandler(ContactsFragment fragment, byte unused) {
		this(fragment);
	}

	/**
	 * Always <code>true</code>.
	 */
	@Override
	public boolean hasPhoto(Contact contact) {
		return true;
	}

	/** Loads the contact's avatar; a later load refreshes the list. */
	@Override
	public Bitmap getDefaultAvatar(Contact contact) {
		return VippieApplication.getContactsProvider().getPhoto(contact, fragment.photoCallback);
	}

	/**
	 * Handle contact item click.
	 * @param item clicked item, must be a ContactListItem instance
	 */
	@Override
	public void onItemClick(ListItem item) {
		// item must be a ContactListItem, otherwise the cast throws. An item without a contact is
		// logged and ignored.
		Contact c = ((ContactListItem) item).contact;
		if (c == null) {
			Log.warn();
			return;
		}

		switch (fragment.mode) {
			case PICK_PHONE_NUMBER:
			case PICK_PHONE_NUMBER_FOR_TELL:
			case PICK_PHONE_NUMBER_FOR_TELL_SMS: {
				String.format("Picked contact: %s", c.name);
				Log.trace();
				int numbers = PhoneNumberLabels.countFlagged(c, fragment.numberTypesFilter);
				// With more than one number of the fragment's type, the user chooses. Otherwise
				// the first such number is called directly.
				if (numbers > 1) {
					ContactsFragment.showNumberChooser(fragment, fragment.getActivity(), c);
					break;
				}
				Uri uri = PhoneNumberLabels.findUri(c, fragment.numberTypesFilter);
				ContactsFragment.returnUri(fragment, uri);
				break;
			}
			case PICK_PHONE_NUMBER_FOR_SHARE: {
				fragment.openContact(c);
				break;
			}
			case PICK_PHONE_NUMBER_FOR_TRANSFER: {
				fragment.openContactForResult(c);
				break;
			}
			case PICK_MULTIPLE_VIPPIE_NUMBER: {
				// short click not handled
				break;
			}
			// Outside the pick modes, a click opens the contact details, keyed by contact id.
			default: {
				ContactsFragment parent = fragment;
				Intent intent = new Intent(parent.getActivity(), ContactInfoActivity.class);
				intent.putExtra("EXTRA_CONTACT_ID", c.id);
				parent.startActivity(intent);
			}
		}
	}

	/**
	 * Inflates the contacts context menu.
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
	 * android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ListItem item, ContextMenu menu, View view,
		ContextMenu.ContextMenuInfo menuInfo) {
		// The activity adds its own items first, then the contacts menu is inflated into the same
		// menu.
		fragment.getActivity().onCreateContextMenu(menu, view, menuInfo);
		fragment.getActivity().getMenuInflater().inflate(R.menu.contacts_context, menu);
	}

	/**
	 * Calls delete method of the ContactsProvider.
	 * @param contact the contact to be deleted
	 * @return if operation succeeded
	 */
	static boolean deleteContact(Contact contact) {
		boolean result = false;
		// Any provider exception is logged and reported as false.
		try {
			result = VippieApplication.getContactsProvider().removeContact(contact);
		} catch (Exception e) {
			Log.debug(e);
		}
		return result;
	}

	@Override
	public boolean onContextItemSelected(ListItem item, MenuItem menuItem) {
		Contact contact = ((ContactListItem) item).contact;
		switch (menuItem.getItemId()) {
			case R.id.contact_edit: {
				ContactsFragment.editContact(fragment, contact);
				break;
			}
			case R.id.contact_delete: {
				// Deletion waits for the user's confirmation.
				ContactsFragment.confirmDelete(fragment, contact.name, new DeleteConfirmListener(this, contact));
				break;
			}
			default: {
				// Ids not handled here go to the activity, and its result is returned.
				return fragment.getActivity().onContextItemSelected(menuItem);
			}
		}
		return true;
	}
}
