package org.a.a.a.b;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Replacement for the obfuscated Apache Commons Lang (org.a.a.a.*): math.NumberUtils, handing on to
 * the served commons-lang3.
 */
public final class a {
    /** isDigits(str): only digits, and at least one. */
    public static boolean a(String str) {
        return NumberUtils.isDigits(str);
    }
}
