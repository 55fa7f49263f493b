package com.a.a.a.a.a;

import android.graphics.Bitmap;

import com.a.a.a.a.a_2;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): disk cache limited by file count
 * (and, through {@link b}, by total size): the served UIL 1.9.5 LruDiskCache; if that cannot be opened,
 * an unlimited cache in the same folder, as UIL's own default factory does.
 */
public class a implements a_2 {
    private final DiskCache cache;

    public a(File cacheDir, FileNameGenerator fileNameGenerator, int maxFileCount) {
        this(cacheDir, fileNameGenerator, 0L, maxFileCount);
    }

    a(File cacheDir, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount) {
        DiskCache opened;
        try {
            opened = new LruDiskCache(cacheDir, null, fileNameGenerator, maxSize, maxFileCount);
        } catch (IOException e) {
            L.e(e);
            opened = new UnlimitedDiskCache(cacheDir, null, fileNameGenerator);
        }
        cache = opened;
    }

    @Override
    public File getDirectory() {
        return cache.getDirectory();
    }

    @Override
    public File get(String imageUri) {
        return cache.get(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        return cache.save(imageUri, imageStream, listener);
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        return cache.save(imageUri, bitmap);
    }

    @Override
    public boolean remove(String imageUri) {
        return cache.remove(imageUri);
    }

    @Override
    public void close() {
        cache.close();
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
