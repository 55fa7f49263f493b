/*
 * SIP address value built on Uri, with a phone-number check, instance reuse through Uri.obtain and
 * a hand-written parser. The parser accepts a bare user, sip:user@host, or a quoted display name
 * with an address in angle brackets. It splits the input into user, host, display name and a
 * trailing parameter section, and that last part is stored in the port slot.
 */
package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.util.regex.Pattern;

import unique.packagename.util.StringUtils;

public class SipUri extends Uri implements Parcelable {

    /**
     * Digits and - # + * ( ) only; the + quantifier makes an empty string fail, and a null
     * argument throws from Pattern.matches.
     */
    private static String phoneNumberPattern = "^[0-9\\-#\\+\\*\\(\\)]+$";

    public static boolean isPhoneNumber(String s) {
        return Pattern.matches(phoneNumberPattern, s);
    }

    public SipUri(String user, String host, String displayName, String port) {
        super(user, host, displayName, port);
    }

    protected SipUri(Parcel source) {
        super(source);
    }

    @Override
    public final boolean isValid() {
        return !StringUtils.isEmpty(user);
    }

    @Override
    public final String getScheme() {
        return "sip";
    }

    /**
     * Reuses the instance returned by Uri.obtain when there is one, overwriting all four values;
     * otherwise allocates a new one.
     */
    public static SipUri obtain(String user, String host, String displayName, String port) {
        SipUri obj = (SipUri) Uri.obtain(SipUri.class);

        if (obj != null) {
            obj.setValues(user, host, displayName, port);
        } else {
            obj = new SipUri(user, host, displayName, port);
        }

        return obj;
    }

    public SipUri(String number, String displayName) {
        this(number, null, displayName, "");
    }

    public static SipUri withHost(SipUri number, String host) {
        return obtain(number.user, host, number.displayName, number.port);
    }

    public static SipUri parse(String string) {
        return parseInternal(string);
    }

    /**
     * A null string makes parseInternal return null, so this method requires non-null input and
     * otherwise throws a NullPointerException.
     */
    public static SipUri parseWithDisplayName(String string, String displayName) {
        SipUri number = parseInternal(string);
        number.setValues(number.user, number.host, displayName, number.port);

        return number;
    }

    private static SipUri parseInternal(String string) {
        SipUri uri = null;

        if (string != null) {
            string = string.trim();

            int len = string.length();
            int sipIndex = string.indexOf("sip:");
            int endIndex = -1;

            // Only a '<' right before "sip:" turns on bracket mode, which moves the start onto the
            // '<' and ends the address at the last '>' (or at the end of the text if there is
            // none).
            if (sipIndex > 0 && string.charAt(sipIndex - 1) == '<') {
                // address in angle brackets, possibly after a display name

                --sipIndex;
                endIndex = string.lastIndexOf('>');

                if (endIndex < 0) {
                    Log.warn();
                    endIndex = string.length();

                }
            }

            String displayName = null;

            if (sipIndex > 0) {
                displayName = string.substring(0, sipIndex).trim();

                // strip of " around display name
                if (displayName.length() >= 2 && displayName.startsWith("\"") && displayName.endsWith("\"")) {
                    displayName = displayName.substring(1, displayName.length() - 1).trim();
                }

                if (displayName != null && displayName.length() == 0) {
                    displayName = null;
                }
            }

            // With no "sip:" present, col is -1, so the user starts at index 0; indexOf calls
            // given -1 search from the start.
            int col = sipIndex >= 0 ? string.indexOf(':', sipIndex) : -1;
            int parIndex = string.indexOf(';', sipIndex);

            if (parIndex < 0 || (endIndex >= 0 && parIndex > endIndex)) {
                parIndex = len;

                if (endIndex >= 0) {
                    parIndex = endIndex;
                }
            }

            int atIndex = string.indexOf('@', sipIndex);

            if (atIndex < 0) {
                atIndex = parIndex;
            }

            String number = string.substring(col + 1, atIndex);
            String host = null;

            if (atIndex + 1 < parIndex) {
                host = string.substring(atIndex + 1, parIndex);

                if (host.length() == 0) {
                    host = null;
                }
            }

            // Everything from the first ';' up to '>' or the end is kept as the port, so it is
            // empty when the address has no parameters.
            String port = string.substring(parIndex, endIndex >= 0 ? endIndex : len);

            uri = new SipUri(number, host, displayName, port);
        }

        return uri;
    }

    //
    // Parcelable
    //
    public static final Parcelable.Creator CREATOR = new SipUriCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
