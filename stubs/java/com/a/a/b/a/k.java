package com.a.a.b.a;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the fuzzy memory-cache key
 * comparator (same image URI, any size), handing on to the served UIL 1.9.5.
 */
public final class k implements Comparator<String> {
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
