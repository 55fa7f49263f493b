/*
 * A click calls onLeaveGroup on the drawer listener, and does nothing while no listener is set.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class ViewParticipantsClickListener implements
			View.OnClickListener {

		final GroupChatDrawer drawer;

		ViewParticipantsClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			if (drawer.drawerListener != null)
				drawer.drawerListener.onLeaveGroup();
		}

	}
