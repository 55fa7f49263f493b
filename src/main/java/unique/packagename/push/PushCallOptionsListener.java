/*
 * Handles the three buttons of a call-info widget: two of them place calls and one opens a
 * conversation. On both call paths the SIP service is unmuted, a contact is built from callerId
 * and domain, a call is placed in mode 1 or 2, the contact is recycled and the activity is
 * finished.
 */
package unique.packagename.push;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.push.widget.CallInfoListener;

final class PushCallOptionsListener implements CallInfoListener
{
	final PushNotificationActivity activity;

	PushCallOptionsListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onInfoClicked(final String callerId, final String domain)
	{
		// Unmuting happens before the call is placed, so the call does not start muted.
		VippieApplication.getSipService().setMuted(false);
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 1);
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onCallClicked(final String callerId, final String domain)
	{
		VippieApplication.getSipService().setMuted(false);
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 2);
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onMessageClicked(final String callerId, final String domain)
	{
		// Type 0 is passed, with callerId before domain, and dismiss(false) is used here rather
		// than finish.
		activity.openConversation(0, callerId, domain);
		activity.dismiss(false);
	}

}
