/*
 * Message-widget handler in which a conversation is opened by type and domain only, and a typed
 * message goes out as a GROUP message. In the call actions, a callerId-at-domain contact is built,
 * a call is started in mode 1 or 2, the contact is recycled and the activity is finished.
 */
package unique.packagename.push;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.messages.sending.MessageType;
import unique.packagename.push.widget.MessageListener;

final class PushCallActionListener implements MessageListener
{
	final PushNotificationActivity activity;

	PushCallActionListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSendAt(final int type, final String callerId, final String domain)
	{
		activity.openConversation(type, domain);
		activity.dismiss(false);
	}

	@Override
	public final void onSendMessage(final String callerId, final String domain, final String body)
	{
		// callerId goes in the third slot of obtain, where the call actions put the domain, and
		// every other part is empty.
		final SipUri contact = SipUri.obtain("", "", callerId, "");
		activity.sendMessage(contact, body, MessageType.GROUP);
		activity.dismiss(false);
		// As in the single-message listener, onMessageSent follows the send and the dismiss.
		activity.onMessageSent();
	}

	@Override
	public final void onCallOrChat(final String callerId, final String domain)
	{
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		// The pooled contact is recycled only after callWithModeAndDismiss has been given it.
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 1);
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onDelete(final String callerId, final String domain)
	{
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 2);
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onClose()
	{
		activity.closeNotification();
	}
	
}
