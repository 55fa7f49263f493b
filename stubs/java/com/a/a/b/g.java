package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): ImageLoaderConfiguration, built
 * from the filled builder {@link h} as a served UIL 1.9.5 configuration.
 */
public final class g {
    final ImageLoaderConfiguration config;

    public g(h builder, byte unused) {
        ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(builder.b);
        // Executors the app did not bring itself are left to UIL, built from the same settings.
        if (!builder.e || !builder.f) {
            b.threadPoolSize(builder.g).threadPriority(builder.h).tasksProcessingOrder(builder.j);
        }
        if (builder.e) {
            b.taskExecutor(builder.c);
        }
        if (builder.f) {
            b.taskExecutorForCachedImages(builder.d);
        }
        if (builder.n != null) {
            b.memoryCache(builder.n);
        }
        if (builder.o != null) {
            b.diskCache(builder.o);
        }
        if (builder.q != null) {
            b.imageDownloader(builder.q);
        }
        if (builder.r != null) {
            b.imageDecoder(builder.r);
        }
        if (builder.s != null) {
            b.defaultDisplayImageOptions(builder.s.options);
        }
        if (builder.t) {
            b.writeDebugLogs();
        }
        config = b.build();
    }
}
