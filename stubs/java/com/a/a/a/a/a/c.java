package com.a.a.a.a.a;

import com.a.a.a.a.a_2;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): unlimited disk cache, the served
 * UIL 1.9.5 UnlimitedDiskCache.
 */
public final class c extends UnlimitedDiskCache implements a_2 {
    public c(File cacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, null, fileNameGenerator);
    }
}
