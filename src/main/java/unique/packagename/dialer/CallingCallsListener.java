/*
 * Adapts SipEventListener to BaseCallingActivity. Each callback is forwarded at once, on the
 * caller's thread, to one activity method, with the call and any extra argument passed through
 * unchanged. Only onGroupChanged differs: it posts a CallsListUpdater to the activity's handler,
 * so the list update runs later on that handler's thread.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipEventListener;
import com.jalvatra.sip.SipUri;

final class CallingCallsListener implements SipEventListener
{
	/**
	 * The activity that receives every event; its handler field must be set before the first group
	 * change arrives.
	 */
	final BaseCallingActivity activity;

	CallingCallsListener(BaseCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCallStarted(SipCall call)
	{
		activity.onOutgoingCall(call);
	}

	@Override
	public final void onCallEnded(SipCall call)
	{
		activity.onIncomingCall(call);
	}

	@Override
	public final void onCallHeld(SipCall call)
	{
		activity.onCallRinging(call);
	}

	@Override
	public final void onCallResumed(SipCall call)
	{
		activity.onCallConfirmed(call);
	}

	@Override
	public final void onCallMuted(SipCall call)
	{
		activity.onCallEnded(call);
	}

	@Override
	public final void onCallInfo(SipCall call, String action)
	{
		activity.onCallDtmf(call, action);
	}

	@Override
	public final void onCallCodeChanged(SipCall call, int code)
	{
		activity.onCallVideoMediaStateChanged(call, code);
	}

	@Override
	public final void onCallTransferred(SipCall call)
	{
		activity.onCallRemoteVideoOffer(call);
	}

	@Override
	public final void onCallFailed(SipCall call)
	{
		activity.onActiveCallChanged(call);
	}

	@Override
	public final void onCallRedirected(SipCall call, SipUri contact)
	{
		activity.onCallTransfer(call, contact);
	}

	@Override
	public final void onCallReplaced(SipCall oldCall, SipCall newCall)
	{
		activity.onCallAttendedTransfer(oldCall, newCall);
	}

	@Override
	public final void onIncomingMessage(Conference conference)
	{
		activity.onConferenceStart(conference);
	}

	@Override
	public final void onMessageSent(Conference conference)
	{
		activity.onConferenceEnd(conference);
	}

	@Override
	public final void onGroupChanged(SipCall[] calls, SipCall active)
	{
		// The calls array and active call are captured as they are when the event fires; the
		// runnable applies them only when the handler's looper reaches it.
		activity.handler.post(new CallsListUpdater(activity, calls, active));
	}
}
