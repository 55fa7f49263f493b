package org.a.a.a;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Replacement for the obfuscated Apache Commons Lang (org.a.a.a.*): StringEscapeUtils, handing on to
 * the served commons-lang3.
 */
public final class j {
    /** unescapeHtml(str): HTML entities turned back into characters; null stays null. */
    @SuppressWarnings("deprecation")
    public static String a(String str) {
        return StringEscapeUtils.unescapeHtml4(str);
    }
}
