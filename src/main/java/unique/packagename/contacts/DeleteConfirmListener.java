/*
 * Answers the delete confirmation dialog by removing the contact through the handler's static
 * delete. The fragment's delete error is shown when removal returns false, including when it
 * threw. The pressed button index is ignored.
 */
package unique.packagename.contacts;

import android.content.DialogInterface;

import com.jalvatra.contacts.Contact;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactItemHandler clickHandler;
	final Contact contact;

	DeleteConfirmListener(ContactItemHandler clickHandler, Contact contact) {
		this.clickHandler = clickHandler;
		this.contact = contact;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ContactItemHandler.deleteContact(contact)) {
			ContactsFragment.showDeleteError(clickHandler.fragment);
		}
	}
}
