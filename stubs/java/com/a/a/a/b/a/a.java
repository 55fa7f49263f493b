package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): FuzzyKeyMemoryCache of the
 * served UIL 1.9.5 (one size per image kept in memory).
 */
public final class a extends FuzzyKeyMemoryCache {
    public a(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
