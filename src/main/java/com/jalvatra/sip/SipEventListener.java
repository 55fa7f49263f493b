package com.jalvatra.sip;

/**
 * Implementers must provide every callback. Extend SipEventAdapter to ignore all events except
 * group changes.
 */
public interface SipEventListener
{
    /** Call has ended. */
    public void onCallEnded(final SipCall call);

    /** Call is being dialed. */
    public void onCallStarted(final SipCall call);

    /** Call has been redirected. */
    public void onCallRedirected(final SipCall call, final SipUri uri);

    /** Call info has been received. */
    public void onCallInfo(final SipCall call, String info);

    /** Call has been replaced. */
    public void onCallReplaced(final SipCall replaced, final SipCall replacement);

    /** The code of a 1xx response has changed. */
    public void onCallCodeChanged(final SipCall call, final int code);

    /** New group of calls. */
    public void onGroupChanged(final SipCall[] group, final SipCall active);

    /** Call has been put on hold. */
    public void onCallHeld(final SipCall call);

    /** Call has been reactivated. */
    public void onCallResumed(final SipCall call);

    /** Call has been muted. */
    public void onCallMuted(final SipCall call);

    /** Call has been transferred. */
    public void onCallTransferred(final SipCall call);

    /** Call has failed. */
    public void onCallFailed(final SipCall call);

    /** A message has arrived. */
    public void onIncomingMessage(final Conference conference);

    /** A message has been sent. */
    public void onMessageSent(final Conference conference);
}
