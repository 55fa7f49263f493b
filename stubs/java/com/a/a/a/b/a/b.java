package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): LRULimitedMemoryCache of the
 * served UIL 1.9.5. A size of zero or less is taken as UIL takes it: no bitmap fits the strong part,
 * so images are held by soft references only.
 */
public final class b extends LRULimitedMemoryCache {
    public b(int sizeLimit) {
        super(sizeLimit);
    }
}
