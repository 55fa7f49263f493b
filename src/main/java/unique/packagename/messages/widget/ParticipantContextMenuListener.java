/*
 * Builds the context menu for one row of the drawer's member list. The menu info gives the row
 * position, and the adapter item at that position is taken as the ResolvedMember. Each added item
 * gets its own menu listener, which holds this object and that member. Drawer mode 1 adds admin
 * actions. Other modes add only profile viewing and, on the user's own row, leaving.
 */
package unique.packagename.messages.widget;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;
import unique.packagename.VippieApplication;
import unique.packagename.messages.groupchat.ResolvedMember;

final class ParticipantContextMenuListener implements
			View.OnCreateContextMenuListener {

		final GroupChatDrawer drawer;

		ParticipantContextMenuListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo menuInfo) {

			AdapterView.AdapterContextMenuInfo info;
			// Menus raised from views other than an AdapterView carry another info type; that case
			// is logged and no menu is built.
			try {
				info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			} catch (ClassCastException e) {
				Log.info(e);
				return;
			}

			int position = info.position;

			ResolvedMember contact = (ResolvedMember) drawer.membersList
					.getAdapter().getItem(position);

			// view profile
			menu.add(Menu.NONE, 0, Menu.NONE, R.string.gc_menu_view_profile)
					.setOnMenuItemClickListener(
							new ViewProfileMenuListener(this, contact));

			// In mode 1, item 1 or item 2 toggles admin status depending on contact.admin. Item 3
			// is labelled button_leave when the row's login matches the user's own login, and
			// gc_menu_delete_user otherwise.
			if (drawer.mode == 1) {
				// add admin
				if (!contact.admin) {
					menu.add(Menu.NONE, 1, Menu.NONE,
							R.string.gc_menu_add_admin).setOnMenuItemClickListener(
							new AddAdminMenuListener(this, contact));
				} else {
					menu.add(Menu.NONE, 2, Menu.NONE,
							R.string.gc_menu_del_admin).setOnMenuItemClickListener(new RemoveAdminMenuListener(this, contact));
				}

				boolean isItMe = contact.login.equals(VippieApplication
						.getSettings().getLogin());

				menu.add(Menu.NONE, 3, Menu.NONE,
						isItMe ? R.string.button_leave
								: R.string.gc_menu_delete_user).setOnMenuItemClickListener(
						new DeleteUserMenuListener(this, isItMe, contact));
			} else {
				// allow to leave group
				if (contact.login.equals(VippieApplication.getSettings()
						.getLogin()))
					menu.add(Menu.NONE, 3, Menu.NONE, R.string.button_leave)
							.setOnMenuItemClickListener(new LeaveMenuListener(this));
			}
		}

	}
