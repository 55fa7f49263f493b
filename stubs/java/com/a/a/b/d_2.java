package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): DisplayImageOptions, holding the
 * served UIL 1.9.5 options built by {@link e_2}.
 */
public final class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
