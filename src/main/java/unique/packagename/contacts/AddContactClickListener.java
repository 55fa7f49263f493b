package unique.packagename.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.features.tellfriend.TellFriendActivity;

/**
 * Listener that triggers add contact mode.
 */
final class AddContactClickListener implements View.OnClickListener {
	/** Parent contacts list. */
	final ContactsList list;

	AddContactClickListener(ContactsList list) {
		this.list = list;
	}

	/**
	 * Starts the tell a friend activity when the filter mode shows no items,
	 * otherwise the Add Contact activity with the filter text as tel number.
	 */
	@Override
	public final void onClick(View v) {
		ContactsList list = this.list;
		String filter = this.list.adapter.filterText;

		// An empty result while filtering opens the tell-a-friend screen instead of creating a
		// contact.
		if (list.adapter.isFilterMode() && list.adapter.getCount() == 0) {
			Intent tellFriend = new Intent(list.context, TellFriendActivity.class);
			list.context.startActivity(tellFriend);
		} else {
			final String ADD_TEL_CONTACT = "com.android.contacts.action.SHOW_OR_CREATE_CONTACT";
			// The filter text becomes the tel: number, and FORCE_CREATE asks the contacts app to
			// create a contact rather than show one.
			Intent intent = new Intent(ADD_TEL_CONTACT, Uri.parse("tel:" + filter));
			intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
			// If no app handles the action, startActivity throws and a toast is shown.
			try {
				list.getContext().startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(list.getContext(), list.getContext().getString(R.string.no_activity), Toast.LENGTH_SHORT)
					.show();
			}
		}
	}
}
