/*
 * Handles the add-admin context-menu item for one group member. A click hands the stored member to
 * onMemberLeft on the listener of the drawer's member-list adapter, and reports the click as
 * consumed.
 */
package unique.packagename.messages.widget;

import android.view.MenuItem;

import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.list.GroupMemberListAdapter;

final class AddAdminMenuListener implements
				MenuItem.OnMenuItemClickListener {

			final ParticipantContextMenuListener owner;
			final ResolvedMember item;

			AddAdminMenuListener(ParticipantContextMenuListener owner,
					ResolvedMember item) {
				this.owner = owner;
				this.item = item;
			}

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				GroupMemberListAdapter memberAdapter = owner.drawer.adapter;
				ResolvedMember member = item;
				// When the adapter has no listener, nothing is sent, but true is still returned.
				if (memberAdapter.listener != null)
					memberAdapter.listener.onMemberLeft(member);
				return true;
			}

		}
