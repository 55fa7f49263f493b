package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): BaseImageDecoder of the served
 * UIL 1.9.5.
 */
public final class a extends BaseImageDecoder {
    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
