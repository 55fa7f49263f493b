package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

/**
 * Bound to one call at construction, and a click ends that call.
 */
final class CallActionClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;
	final SipCall call;

	CallActionClickListener(ContentViewActiveCall owner, SipCall call)
	{
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onClick(View v)
	{
		ContentViewActiveCall.endActiveCall(owner, call);
	}
}
