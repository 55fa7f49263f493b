package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): StorageUtils of the served
 * UIL 1.9.5.
 */
public final class f {
    /** getIndividualCacheDirectory(context) */
    public static File a(Context context) {
        return StorageUtils.getIndividualCacheDirectory(context);
    }

    /** getCacheDirectory(context, preferExternal) */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
