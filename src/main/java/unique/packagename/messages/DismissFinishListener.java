/*
 * Finishes the host activity when the attachment popup is dismissed, so closing the popup closes
 * the screen. It does nothing if attachmentPopup is null or the activity is already finishing.
 */
package unique.packagename.messages;

import android.widget.PopupWindow;

final class DismissFinishListener implements PopupWindow.OnDismissListener {
    private final MessagesAttachmentsCallingFragment fragment;

	 DismissFinishListener(MessagesAttachmentsCallingFragment
            fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onDismiss() {
        if (fragment.attachmentPopup != null &&
                !fragment.getActivity().isFinishing())
        	fragment.getActivity().finish();
    }
}
