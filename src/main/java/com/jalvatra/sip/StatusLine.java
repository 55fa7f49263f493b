/*
 * Pairs a numeric code with a reason string; both fields are package-private and mutable.
 */
package com.jalvatra.sip;

public final class StatusLine
{
    int code;
    String reason;

    StatusLine(int code, String reason)
    {
        this.code = code;
        this.reason = reason;
    }
}
