/*
 * Immutable message holding a content type, sender, subject, body and date; the date becomes the
 * current time when it is not given or is null.
 */
package com.jalvatra.sip;

import java.util.Calendar;
import java.util.Date;

public final class SipMessage
{
    private final String note;
    public final SipUri from;
    public final String subject;
    public final Date date;
    public final String body;
    public final String contentType;

    public SipMessage(String contentType, SipUri from, String subject, String body)
    {
        this.contentType = contentType;
        this.from = from;
        this.subject = subject;
        this.body = body;
        // The four-argument form always stamps the time of construction.
        this.date = Calendar.getInstance().getTime();
        this.note = "";
    }

    public SipMessage(String contentType, SipUri from, String subject, String body, Date date)
    {
        this.contentType = contentType;
        this.from = from;
        this.subject = subject;
        this.body = body;

        // MessageParser passes null when no DateTime header was parsed, so the message gets the
        // time it was built.
        if (date == null)
        {
            this.date = Calendar.getInstance().getTime();
        }
        else
        {
            this.date = date;
        }

        this.note = "";
    }
}
