package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): DisplayImageOptions.Builder with
 * the fields the app sets directly; {@link #a()} builds served UIL 1.9.5 options from them.
 */
public final class e_2 {
    /** image resource shown while loading */
    public int a;
    /** resetViewBeforeLoading */
    public boolean g_3;
    /** cacheInMemory */
    public boolean h;
    /** cacheOnDisk */
    public boolean i;
    /** imageScaleType */
    public ImageScaleType j = ImageScaleType.IN_SAMPLE_POWER_OF_2;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /** bitmapConfig(config) */
    public final e_2 a(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** build() */
    public final d_2 a() {
        return new d_2(new DisplayImageOptions.Builder().showImageOnLoading(a).resetViewBeforeLoading(g_3)
                .cacheInMemory(h).cacheOnDisk(i).imageScaleType(j).bitmapConfig(bitmapConfig).build());
    }
}
