/*
 * Checked exception for SipCallHandler operations, with an optional message or cause.
 */
package com.jalvatra.sip;

public final class SipCallException extends Exception
{
    public SipCallException()
    {
    }

    public SipCallException(final String s)
    {
        super(s);
    }

    public SipCallException(final Throwable throwable)
    {
        super(throwable);
    }
}
