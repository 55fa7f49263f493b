package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import unique.packagename.messages.MessagesCallingFragment;

/**
 * Closes the dialpad, then opens the chat with the current call's URI.
 */
final class ChatClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	ChatClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		owner.hideDialpad(true);
		// currentCall is used without a null check, so a current call must exist when this is
		// clicked.
		Intent intent = MessagesCallingFragment.createIntent(owner.activity, owner.currentCall.getUri2());
		owner.activity.startActivity(intent);
	}
}
