/*
 * Checked error raised by call operations, optionally carrying a message or a wrapped cause.
 */
package com.jalvatra.sip;

/**
 * General SIP error.
 *
 */

public final class SipException extends Exception {

    public SipException() {}

    public SipException(Throwable cause) {
        super(cause);
    }

    public SipException(String detailMessage) {
        super(detailMessage);
    }

}
