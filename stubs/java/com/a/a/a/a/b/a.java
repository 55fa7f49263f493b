package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the disk-cache FileNameGenerator
 * type of the served UIL 1.9.5.
 */
public interface a extends FileNameGenerator {
}
