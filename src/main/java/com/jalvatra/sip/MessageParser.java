/*
 * Parses a raw message into header fields and body text, then routes a new SipMessage through
 * ContentRouter. Leading "name: value" lines are headers: Content-Type sets the content type, From
 * is parsed into a SipUri, and DateTime sets the date. The first empty or colon-less line ends the
 * headers, and the remaining lines form the body. Subject is always null, and a null date becomes
 * the current time in the SipMessage constructor.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import unique.packagename.util.DateFormatter;
import unique.packagename.util.DateUtils;

public final class MessageParser implements ContentHandler
{
    public DateFormatter dateFormat = new DateFormatter("yyyy-MM-dd HH:mm:ss ");

    @Override
    public final void handle(final SipAccount account, final SipMessage message)
    {
        String contentType = null;
        SipUri from        = null;
        String body        = "";
        Date date = null;
        boolean isHeader = true;
        // String.split drops trailing empty strings, so "A: b\r\n\r\nhi" gives ["A: b", "", "hi"],
        // but "A: b\r\n\r\n" gives only ["A: b"].
        final String[] split = message.body.split("\r\n");

        // Header lines come first; the first line that is not a header starts the body.
        for (int i = 0, lines = split.length; i < lines; i++)
        {
            final String line = split[i];
            final MessageHeader header;

            if (isHeader)
            {
                final int length = line.length();

                if (length == 0)
                {
                    header = null;
                }
                else
                {
                    // Only the first colon splits the line, so "From: sip:x@y" gives the name
                    // "From" and the value "sip:x@y". The name is not trimmed, so "From :" will
                    // not match.
                    int index = line.indexOf(':');

                    if (index < 0)
                    {
                        header = null;
                    }
                    else
                    {
                        header = new MessageHeader();
                        header.name  = line.substring(0, index);
                        header.value = line.substring(index + 1, line.length()).trim();
                    }
                }

                if (header != null)
                {
                    // Only Content-Type is matched case-insensitively; From and DateTime must
                    // match case exactly.
                    if (header.name.compareToIgnoreCase("content-type") == 0)
                    {
                        contentType = header.value;
                    }
                    else if (header.name.equals("From"))
                    {
                        from = SipUri.parse(header.value);
                    }

                    if (header.name.equals("DateTime"))
                    {
                        try
                        {
                            char[] chars = new char[header.value.length()];
                            header.value.getChars(0, header.value.length(), chars, 0);
                            // Indices 10 and 19 become spaces to match the layout of the
                            // dateFormat pattern. A value shorter than 20 characters throws here
                            // and takes the fallback below.
                            chars[10] = ' ';
                            chars[19] = ' ';

                            date = DateUtils.parse(new String(chars), TimeZone.getDefault());
                        }
                        catch (Exception e)
                        {
                            Log.info(e);
                            // Any parse failure is logged, and the message is stamped with the
                            // current time.
                            date = Calendar.getInstance().getTime();
                        }
                    }
                }
                else
                {
                    // The line that ends the headers is not added to the body, even when it is
                    // non-empty.
                    isHeader = false;
                    body = "";
                }
            }
            else
            {
                // Lines are joined with "\n", and the last line gets no newline, so ["", "a", "b"]
                // gives "a\nb".
                if (i < lines - 1)
                {
                    body += line + "\n";
                }
                else
                {
                    body += line;
                }
            }
        }

        // If no line ends the headers, body stays empty.
        ContentRouter.route(account, new SipMessage(contentType, from, null, body, date));
    }
}
