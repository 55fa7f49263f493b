package org.a.a.a;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Replacement for the obfuscated Apache Commons Lang (org.a.a.a.*): ObjectUtils, handing on to the
 * served commons-lang3.
 */
public final class h {
    /** toString(obj): "" for null. */
    @SuppressWarnings("deprecation")
    public static String a(Object obj) {
        return ObjectUtils.toString(obj);
    }
}
