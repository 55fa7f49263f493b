package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): disk cache limited by total size
 * in bytes (see {@link a}).
 */
public final class b extends a {
    public b(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize) {
        super(cacheDir, fileNameGenerator, maxSize, 0);
    }
}
