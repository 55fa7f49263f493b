/*
 * Handles the delete-user or leave item of the participant context menu. The isItMe flag is fixed
 * when the menu is built and picks the path. For the user's own entry, the drawer listener gets
 * onLeaveGroup. For anyone else, the member-list adapter's listener, if set, gets onMemberAdded
 * with the stored member.
 */
package unique.packagename.messages.widget;

import android.view.MenuItem;

import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.list.GroupMemberListAdapter;

final class DeleteUserMenuListener implements
				MenuItem.OnMenuItemClickListener {

			final ParticipantContextMenuListener owner;
			final boolean isItMe;
			final ResolvedMember item;

			DeleteUserMenuListener(ParticipantContextMenuListener owner,
					boolean isItMe, ResolvedMember item) {
				this.owner = owner;
				this.isItMe = isItMe;
				this.item = item;
			}

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				GroupMemberListAdapter memberAdapter = null;
				ResolvedMember member = null;
				if (isItMe) {
					owner.drawer.drawerListener.onLeaveGroup();
				} else {
					memberAdapter = owner.drawer.adapter;
					member = item;
					if (memberAdapter.listener != null)
						memberAdapter.listener.onMemberAdded(member);
				}
				return true;
			}

		}
