/*
 * Transfers, holds and resumes calls; each may throw SipAuthException.
 */
package com.jalvatra.sip;

public interface CallControl
{
    public void transferTo(int id) throws SipAuthException;
    public void holdCall(int id) throws SipAuthException;
    public void resumeCall() throws SipAuthException;
}
