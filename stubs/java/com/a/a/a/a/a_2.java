package com.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the DiskCache type of the served
 * UIL 1.9.5.
 */
public interface a_2 extends DiskCache {
}
