/*
 * Checked exception for CallControl operations, optionally wrapping a cause.
 */
package com.jalvatra.sip;

public final class SipAuthException extends Exception
{
    public SipAuthException()
    {
    }

    public SipAuthException(Throwable throwable)
    {
        super(throwable);
    }
}
