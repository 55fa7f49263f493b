package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import unique.packagename.messages.MessagesCallingFragment;

final class MessageClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	MessageClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		owner.hideDialpad(true);
		// currentCall is used without a null check, so a current call must exist when this is
		// clicked.
		Intent intent = MessagesCallingFragment.createIntent(owner.activity, owner.currentCall.getRemoteUri());
		owner.activity.startActivity(intent);
	}
}
