/*
 * On click, asks the drawer listener to invite users and then runs
 * GroupChatDrawer.notifyDrawerAction on the drawer; with no listener set, neither step happens.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class InviteUsersClickListener implements View.OnClickListener {

		final GroupChatDrawer drawer;

		InviteUsersClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			if (drawer.drawerListener != null) {
				drawer.drawerListener.onInviteUsers();
				GroupChatDrawer.notifyDrawerAction(drawer);
			}
		}
	}
