/*
 * Variant of the messages screen that sends attachments from a call. It swaps in the calling
 * layouts and adapter, and turns popup hiding, loading text and the loading indicator into no-ops.
 * It shows the attachment popup as a full-width strip whose height is the contact info button
 * height, and finishes the activity when that popup is dismissed.
 */
package unique.packagename.messages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Uri;

import unique.packagename.messages.widget.CallingConversationAdapter;
import unique.packagename.messages.widget.MessagesAdapter;

public final class MessagesAttachmentsCallingFragment extends
		MessagesFragment {

	@Override
	protected final int getLayoutId() {
		return R.layout.messages_attachments_calling;
	}

	@Override
	protected final int getAttachmentLayoutId() {
		return R.layout.messages_attachment_calling_popup;
	}

	@Override
	protected final void hideAttachmentPopup() {
	}

	@Override
	protected final void setLoadingText(String text) {
	}

	@Override
	protected final PopupWindow createAttachmentPopup(View contentView) {
        PopupWindow popup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, 
        		getResources().getDimensionPixelOffset(R.dimen.contact_info_button_height));
		return popup;
	}

	@Override
	protected final void showLoading() {
	}

	/**
	 * Dismissing the attachment popup ends the whole activity, through DismissFinishListener.
	 */
	@Override
	protected final PopupWindow.OnDismissListener createDismissListener() {
		return new DismissFinishListener(this);
	}

	/**
	 * The address extra comes from the URI's display name and the login from its user. Messages
	 * type 0 makes MessagesFragment.handleIntent reset the picker panel and show it, and
	 * EXTRA_ATTACHMENT is set to true.
	 */
	public static Intent createIntent(Context context, Uri uri) {
		Intent intent = new Intent(context, MessagesFragmentActivityAttachmentsCalling.class);
		BaseMessagesFragment.putAddressExtra(intent,
				uri.displayName);
		BaseMessagesFragment.putMessagesTypeExtra(intent,
				0);
		BaseMessagesFragment.putLoginExtra(intent, uri.user);
		intent.putExtra("EXTRA_ATTACHMENT", true);
		return intent;
	}

	@Override
	protected final MessagesAdapter createAdapter() {
		return new CallingConversationAdapter(getActivity());
	}

}
