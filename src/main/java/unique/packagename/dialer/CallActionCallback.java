package unique.packagename.dialer;

import com.jalvatra.sip.SipCall;

import unique.packagename.dialer.widget.LockCallbacks;

/**
 * Maps the lock slider edges for one call. Right (reject slider) ends the call, top answers it
 * and left (video slider) answers it with video.
 */
final class CallActionCallback implements LockCallbacks
{
	final ContentViewActiveCall owner;
	final SipCall call;

	CallActionCallback(ContentViewActiveCall owner, SipCall call)
	{
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onRightReached()
	{
		ContentViewActiveCall.endActiveCall(owner, call);
	}

	@Override
	public final void onLeftReached()
	{
		ContentViewActiveCall.acceptActiveCall(owner, call, true);
	}

	@Override
	public final void onTopReached()
	{
		ContentViewActiveCall.acceptActiveCall(owner, call, false);
	}
}
