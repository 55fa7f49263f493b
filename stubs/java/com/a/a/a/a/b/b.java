package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): HashCodeFileNameGenerator of the
 * served UIL 1.9.5.
 */
public final class b extends HashCodeFileNameGenerator implements a {
}
