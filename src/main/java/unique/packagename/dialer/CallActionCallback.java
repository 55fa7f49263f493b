package unique.packagename.dialer;

import com.jalvatra.sip.SipCall;

import unique.packagename.dialer.widget.LockCallbacks;

/**
 * Maps the lock slider edges for one call. Right passes true, top passes false, and left refreshes
 * the main buttons.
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
		owner.setCallHeld(call, true);
	}

	@Override
	public final void onLeftReached()
	{
		owner.updateMainButtons(call);
	}

	@Override
	public final void onTopReached()
	{
		owner.setCallHeld(call, false);
	}
}
