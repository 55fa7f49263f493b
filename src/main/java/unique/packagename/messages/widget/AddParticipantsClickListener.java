/*
 * Forwards a click on its view to the drawer listener's onAddParticipants; nothing happens while
 * the drawer has no listener set.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class AddParticipantsClickListener implements View.OnClickListener {

		final GroupChatDrawer drawer;

		AddParticipantsClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			if (drawer.drawerListener != null)
				drawer.drawerListener.onAddParticipants();
		}

	}
