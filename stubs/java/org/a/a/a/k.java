package org.a.a.a;

import org.apache.commons.lang3.StringUtils;

/**
 * Replacement for the obfuscated Apache Commons Lang (org.a.a.a.*): StringUtils, handing on to the
 * served commons-lang3.
 */
public final class k {
    /** containsIgnoreCase(str, searchStr): false when either is null. */
    public static boolean a(String str, String searchStr) {
        return StringUtils.containsIgnoreCase(str, searchStr);
    }
}
