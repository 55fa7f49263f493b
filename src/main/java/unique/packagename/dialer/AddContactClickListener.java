/*
 * When DialerFragment's add-contact icon is clicked, opens the system insert-contact screen with
 * the dialpad's current number prefilled as the phone field.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
	final DialerFragment fragment;

	AddContactClickListener(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, fragment.dialpad.getNumber());
		fragment.startActivity(intent);
	}
}
