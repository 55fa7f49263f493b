package com.jalvatra.sip;

/**
 * Call operations for one account. Failures surface as SipCallException, except rejectCall and
 * describeCall, which declare no checked exception.
 */
public interface SipCallHandler
{
    /**
     * Adds a listener to this call.
     */
    public void addCallListener(SipEventListener listener);

    /**
     * Removes a listener from this call.
     */
    public void removeCallListener(SipEventListener listener);

    /**
     * Unlike addCallListener, this setter may throw SipCallException.
     */
    public void setCallListener(SipEventListener status) throws SipCallException;

    /**
     * Starts an outgoing call.
     * @param callee target
     * @throws SipCallException
     */
    public void startCall(SipUri callee, boolean high_definition) throws SipCallException;

    /**
     * Hangs up all calls.
     * @throws SipCallException
     */
    public void hangUpAll() throws SipCallException;

    /**
     * Hangs up a previously active call.
     * @param call active call
     * @throws SipCallException
     */
    public void hangUpCall(final SipCall call) throws SipCallException;

    /**
     * Accepts an incoming or ringing call.
     * @param call active call
     * @throws SipCallException
     */
    public void acceptCall(SipCall call) throws SipCallException;

    /**
     * Rejects an incoming or ringing call.
     * @param call active call
     */
    public void rejectCall(SipCall call);

    /**
     * Activates or inactivates muting on a call.
     * @param mute true to mute the call, false to inactivate it
     * @param call active call
     * @throws SipCallException
     */
    public void setCallMuted(SipCall call, boolean mute) throws SipCallException;

    /**
     * Activates or inactivates holding on a call.
     * @param hold true to hold the call, false to inactivate it
     * @param call active call
     * @throws SipCallException
     */
    public void setCallHold(SipCall call, boolean hold) throws SipCallException;

    /**
     * Transfers the given call to destination. Failure is reported as SipCallException.
     */
    public void transferCall(SipCall call, SipUri destination) throws SipCallException;

    /**
     * Sends a dtmf tone.
     * @param call active call
     * @param tone dtmf tone
     * @throws SipCallException
     */
    public void sendDtmf(SipCall call, String tone) throws SipCallException;

    public void onNotification(Conference event) throws SipCallException;

    /**
     * Takes the AbstractSipCall type that SessionListener callbacks receive, not the public
     * SipCall.
     */
    public void handleSessionEvent(final AbstractSipCall call) throws SipCallException;

    public String describeCall(final SipCall call);

}
