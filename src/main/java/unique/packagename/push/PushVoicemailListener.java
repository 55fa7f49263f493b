/*
 * Handles the actions of a voicemail widget. One action opens the voicemail screen and dismisses
 * the activity. The others either call the caller back in mode 1 or open a conversation with them,
 * and then finish the activity.
 */
package unique.packagename.push;

import android.content.Intent;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.features.voicemail.MainVoicemailActivity;
import unique.packagename.push.widget.VoiceMailListener;

final class PushVoicemailListener implements VoiceMailListener
{
	final PushNotificationActivity activity;

	PushVoicemailListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss()
	{
		final Intent i = new Intent(VippieApplication.getAppContext(), MainVoicemailActivity.class);
		// type 0 is passed to MainVoicemailActivity, and dismiss(false) follows rather than
		// finish.
		i.putExtra("type", 0);
		activity.startActivity(i);
		activity.dismiss(false);
	}

	@Override
	public final void onAccept(final String callerId, final String domain)
	{
		final SipUri contact = SipUri.obtain(callerId, "", domain, "");
		VippieApplication.callWithModeAndDismiss(VippieApplication.getAppContext(), contact, 1);
		// The pooled contact is recycled as soon as the call request has been made.
		contact.recycle();
		activity.finish();
	}

	@Override
	public final void onReject(final String callerId, final String domain)
	{
		activity.openConversation(0, callerId, domain);
		activity.finish();
	}
	
}
