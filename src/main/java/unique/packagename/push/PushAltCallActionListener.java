/*
 * Routes the actions of a message widget to the push activity for one caller. The actions are
 * opening a conversation, sending a SINGLE message, or starting a call in mode 1 or 2 and
 * finishing. Each SipUri built for a call is obtained, handed to callWithModeAndDismiss and
 * recycled at once, so it must not be kept afterwards.
 */
package unique.packagename.push;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.messages.sending.MessageType;
import unique.packagename.push.widget.MessageListener;

final class PushAltCallActionListener implements MessageListener
{
	final PushNotificationActivity activity;

	PushAltCallActionListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSendAt(final int type, final String callerId, final String domain)
	{
		activity.openConversation(type, domain, callerId);
		activity.dismiss(false);
	}

	@Override
	public final void onSendMessage(final String callerId, final String domain, final String body)
	{
		// The contact is callerId at domain, with the second and fourth parts empty.
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		activity.sendMessage(contact, body, MessageType.SINGLE);
		activity.dismiss(false);
		// onMessageSent is called only after both the send and the dismiss have been requested.
		activity.onMessageSent();
	}

	@Override
	public final void onCallOrChat(final String callerId, final String domain)
	{
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 1);
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onDelete(final String callerId, final String domain)
	{
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		// The steps are the same as in onCallOrChat; only the mode differs, 2 instead of 1.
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
