/*
 * Click handler that opens the contact picker to choose a number for an added call, then hides the
 * owner's extra buttons panel.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import unique.packagename.contacts.ContactsFragment;
import unique.packagename.contacts.ContactsFragmentActivity;
import unique.packagename.contacts.PickMode;

final class AddCallClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	AddCallClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// REORDER_TO_FRONT brings an existing picker instance forward instead of stacking a new
		// one.
		final Intent contacts = new Intent(owner.activity, ContactsFragmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ContactsFragment.putFilterExtra(contacts, 0);
		ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER_FOR_ADD, contacts);
		// The picked number comes back to owner.activity's onActivityResult under request code 98.
		owner.activity.startActivityForResult(contacts, 98);
		owner.setMoreButtonsVisible(false);
	}
}
