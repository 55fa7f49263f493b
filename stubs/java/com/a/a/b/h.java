package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): ImageLoaderConfiguration.Builder
 * with its fields open, as the app fills them itself; {@link g} hands them on to the served UIL 1.9.5.
 */
public final class h {
    public final Context b;
    public Executor c;
    public Executor d;
    public boolean e;
    public boolean f;
    public int g = 3;
    public int h = Thread.NORM_PRIORITY - 2;
    public boolean i;
    public QueueProcessingType j = QueueProcessingType.FIFO;
    public int k;
    public int l;
    public int m_2;
    public MemoryCache n;
    public DiskCache o;
    public com.a.a.a.a.b.a p;
    public ImageDownloader q;
    public ImageDecoder r;
    public d_2 s;
    public boolean t;

    public h(Context context) {
        b = context.getApplicationContext();
    }
}
