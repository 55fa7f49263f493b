/*
 * Messages screen variant shown during a call. It uses the calling layout and adapter, makes
 * loading text and the loading indicator no-ops, and moves focus to the message field shortly
 * after the view is created.
 */
package unique.packagename.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Uri;

import unique.packagename.messages.widget.CallingConversationAdapter;
import unique.packagename.messages.widget.MessagesAdapter;

public final class MessagesCallingFragment extends MessagesFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// FocusRequestRunnable runs 500 ms later on the fragment's handler and checks messageEdit
		// for null itself.
		handler.postDelayed(new FocusRequestRunnable(this), 500);
	}
	
	
	@Override
	protected final int getLayoutId() {
		return R.layout.messages_calling;
	}


	@Override
	protected final void showLoading() {
	}

	/**
	 * Carries the same extras as the attachments variant but without EXTRA_ATTACHMENT; type 0
	 * makes handleIntent reset the picker panel.
	 */
	public static Intent createIntent(Context context, Uri uri) {
		Intent intent = new Intent(context, MessagesFragmentActivityCalling.class);
		BaseMessagesFragment.putAddressExtra(intent,
				uri.displayName);
		BaseMessagesFragment.putMessagesTypeExtra(intent,
				0);
		BaseMessagesFragment.putLoginExtra(intent, uri.user);
		return intent;
	}

	@Override
	protected final MessagesAdapter createAdapter() {
		return new CallingConversationAdapter(getActivity());
	}

	@Override
	protected final void setLoadingText(String textId) {
		
	}

}
