package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): BaseImageDownloader of the
 * served UIL 1.9.5.
 */
public final class a extends BaseImageDownloader {
    public a(Context context) {
        super(context);
    }
}
