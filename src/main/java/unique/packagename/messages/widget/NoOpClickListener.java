/*
 * Click listener that keeps a drawer reference but does nothing when its view is clicked.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

		final GroupChatDrawer drawer;

		NoOpClickListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
		}
	}
