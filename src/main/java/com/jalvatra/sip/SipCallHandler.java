package com.jalvatra.sip;

/**
 * Call operations for one account. Failures surface as SipException2, except rejectCall and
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
     * Unlike addCallListener, this setter may throw SipException2.
     */
    public void setCallListener(SipEventListener status) throws SipException2;

    /**
     * Starts an outgoing call.
     * @param callee target
     * @throws SipException2
     */
    public void startCall(SipUri callee, boolean high_definition) throws SipException2;

    /**
     * Hangs up all calls.
     * @throws SipException2
     */
    public void hangUpAll() throws SipException2;

    /**
     * Hangs up a previously active call.
     * @param call active call
     * @throws SipException2
     */
    public void hangUpCall(final SipCall call) throws SipException2;

    /**
     * Accepts an incoming or ringing call.
     * @param call active call
     * @throws SipException2
     */
    public void acceptCall(SipCall call) throws SipException2;

    /**
     * Rejects an incoming or ringing call.
     * @param call active call
     */
    public void rejectCall(SipCall call);

    /**
     * Activates or inactivates muting on a call.
     * @param mute true to mute the call, false to inactivate it
     * @param call active call
     * @throws SipException2
     */
    public void setCallMuted(SipCall call, boolean mute) throws SipException2;

    /**
     * Activates or inactivates holding on a call.
     * @param hold true to hold the call, false to inactivate it
     * @param call active call
     * @throws SipException2
     */
    public void setCallHold(SipCall call, boolean hold) throws SipException2;

    /**
     * Transfers the given call to destination. Failure is reported as SipException2.
     */
    public void transferCall(SipCall call, SipUri destination) throws SipException2;

    /**
     * Sends a dtmf tone.
     * @param call active call
     * @param tone dtmf tone
     * @throws SipException2
     */
    public void sendDtmf(SipCall call, String tone) throws SipException2;

    public void onNotification(Conference event) throws SipException2;

    /**
     * Takes the AbstractSipCall type that SessionListener callbacks receive, not the public
     * SipCall.
     */
    public void handleSessionEvent(final AbstractSipCall call) throws SipException2;

    public String describeCall(final SipCall call);

}
