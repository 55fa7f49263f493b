/*
 * A click calls onViewParticipants on the drawer's listener, which must already be set.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class LeaveGroupClickListener implements View.OnClickListener {

		final GroupChatDrawer drawer;

		LeaveGroupClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			drawer.drawerListener.onViewParticipants();
		}
	}
