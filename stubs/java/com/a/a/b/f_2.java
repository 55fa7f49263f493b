package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the ImageLoader singleton, a
 * served UIL 1.9.5 ImageLoader under the called names.
 */
public final class f_2 extends ImageLoader {
    private static volatile f_2 instance;

    /** The configuration given to {@link #a(g)}; null until then. */
    public g b;

    /** getInstance() */
    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    /** init(configuration) */
    public final synchronized void a(g configuration) {
        init(configuration.config);
        b = configuration;
    }

    /** clearMemoryCache() */
    public final void b() {
        clearMemoryCache();
    }

    /** displayImage(uri, imageView, options, listener) */
    public final void a(String uri, ImageView imageView, d_2 options, com.a.a.b.a.n listener) {
        displayImage(uri, imageView, options.options, listener);
    }
}
