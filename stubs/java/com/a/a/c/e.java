package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the log helper L of the served
 * UIL 1.9.5.
 */
public final class e {
    /** L.w(message) */
    public static void c(String message) {
        L.w(message);
    }
}
