/*
 * Confirms the drawer's subject dialog. The field text is trimmed; then, only if a drawer listener
 * is set, it is stored with setSubject and reported through onSubjectChanged. The dialog is
 * dismissed either way.
 */
package unique.packagename.messages.widget;

import android.view.View;

final class SubjectDialogOkListener implements
			View.OnClickListener {

		final GroupChatDrawer drawer;

		SubjectDialogOkListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public final void onClick(View view) {
			String subject = drawer.subjectDialog.subjectField.getText()
					.toString().trim();
			if (drawer.drawerListener != null) {
				drawer.setSubject(subject);
				drawer.drawerListener.onSubjectChanged(subject);
			}
			drawer.subjectDialog.dismiss();
		}
	}
