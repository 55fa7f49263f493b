/*
 * On click, opens the subject dialog by passing the drawer it was built with to the static
 * GroupChatDrawer.showSubjectDialog.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {

		final GroupChatDrawer drawer;

		ClearHistoryClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			GroupChatDrawer.showSubjectDialog(drawer);
		}
	}
