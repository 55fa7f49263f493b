/*
 * Handles the remove-admin context-menu item for one group member. A click passes the stored
 * member to onMemberDeleted on the drawer's member-list adapter listener, when one is set, and
 * always reports the click consumed.
 */
package unique.packagename.messages.widget;

import android.view.MenuItem;

import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.list.GroupMemberListAdapter;

final class RemoveAdminMenuListener implements
				MenuItem.OnMenuItemClickListener {

			final ParticipantContextMenuListener owner;
			final ResolvedMember item;

			RemoveAdminMenuListener(ParticipantContextMenuListener owner,
					ResolvedMember item) {
				this.owner = owner;
				this.item = item;
			}

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				GroupMemberListAdapter memberAdapter = owner.drawer.adapter;
				ResolvedMember member = item;
				if (memberAdapter.listener != null)
					memberAdapter.listener.onMemberDeleted(member);
				return true;
			}

		}
