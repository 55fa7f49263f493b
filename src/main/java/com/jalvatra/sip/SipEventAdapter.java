/*
 * No-op SipEventListener, so a handler need not implement every callback. Every method except
 * onGroupChanged is final, so a subclass cannot react to any other event; those events are always
 * ignored.
 */
package com.jalvatra.sip;

public class SipEventAdapter implements SipEventListener
{

    @Override
    public final void onCallStarted(SipCall call)
    {
    }

    @Override
    public final void onCallEnded(SipCall call)
    {
    }

    @Override
    public final void onCallHeld(SipCall call)
    {
    }

    @Override
    public final void onCallResumed(SipCall call)
    {
    }

    @Override
    public final void onCallMuted(SipCall call)
    {
    }

    @Override
    public final void onCallInfo(SipCall call, String info)
    {
    }

    @Override
    public final void onCallCodeChanged(SipCall call, int code)
    {
    }

    @Override
    public final void onCallTransferred(SipCall call)
    {
    }

    @Override
    public final void onCallFailed(SipCall call)
    {
    }

    @Override
    public final void onCallRedirected(SipCall call, SipUri uri)
    {
    }

    @Override
    public final void onCallReplaced(SipCall replaced, SipCall replacement)
    {
    }

    @Override
    public final void onIncomingMessage(Conference conference)
    {
    }

    @Override
    public final void onMessageSent(Conference conference)
    {
    }

    /**
     * This is the only overridable hook; a class that needs any other event must implement
     * SipEventListener directly.
     */
    @Override
    public void onGroupChanged(SipCall[] group, SipCall active)
    {
    }
}
