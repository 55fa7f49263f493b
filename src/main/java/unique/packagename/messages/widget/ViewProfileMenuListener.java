/*
 * Handles the view-profile item of the participant context menu by opening ContactInfoActivity
 * from the drawer's activity for the stored member. The member's name field is used as the number
 * for both the contact lookup and the extra.
 */
package unique.packagename.messages.widget;

import android.content.Intent;
import android.view.MenuItem;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.messages.groupchat.ResolvedMember;

final class ViewProfileMenuListener implements
				MenuItem.OnMenuItemClickListener {

			final ParticipantContextMenuListener menuOwner;
			final ResolvedMember contact;

			ViewProfileMenuListener(ParticipantContextMenuListener menuOwner,
					ResolvedMember contact) {
				this.menuOwner = menuOwner;
				this.contact = contact;
			}

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ContactManager cp = VippieApplication.getContactsProvider();
				final Contact c = cp
						.getContactByNumber(contact.name, true);
				Intent intent = new Intent(menuOwner.drawer.activity,
						ContactInfoActivity.class);

				// Same three extras as for a message sender: the resolved contact id, false under
				// extra_show_call_log, and the member name under EXTRA_NOT_A_CONTACT_NUMBER.
				intent.putExtra("EXTRA_CONTACT_ID", c.id);
				intent.putExtra("extra_show_call_log", false);
				intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER",
						contact.name);
				menuOwner.drawer.activity.startActivity(intent);
				return true;
			}

		}
