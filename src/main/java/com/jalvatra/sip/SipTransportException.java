/*
 * Checked exception that wraps the cause of a transport failure.
 */
package com.jalvatra.sip;

public final class SipTransportException extends Exception
{
    public SipTransportException(Throwable cause)
    {
        super(cause);
    }
}
