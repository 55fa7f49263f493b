package com.jalvatra.sip;

/**
 * Checked error from SipCallHandler operations. It may carry a message or a wrapped cause.
 */
public final class SipException2 extends Exception
{
    public SipException2()
    {
    }

    public SipException2(final String s)
    {
        super(s);
    }

    public SipException2(final Throwable throwable)
    {
        super(throwable);
    }
}
