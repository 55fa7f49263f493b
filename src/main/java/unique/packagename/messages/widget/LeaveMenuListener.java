/*
 * Handles the leave item that is offered when the drawer mode is not 1 and the row is the user's
 * own: it calls the drawer listener's onLeaveGroup and marks the click consumed.
 */
package unique.packagename.messages.widget;

import android.view.MenuItem;

final class LeaveMenuListener implements
				MenuItem.OnMenuItemClickListener {

			final ParticipantContextMenuListener owner;

			LeaveMenuListener(ParticipantContextMenuListener owner) {
				this.owner = owner;
			}

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				owner.drawer.drawerListener.onLeaveGroup();
				return true;
			}

		}
