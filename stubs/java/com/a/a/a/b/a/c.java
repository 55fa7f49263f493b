package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): LruMemoryCache of the served
 * UIL 1.9.5 (the default memory cache).
 */
public final class c extends LruMemoryCache {
    public c(int maxSize) {
        super(maxSize);
    }
}
