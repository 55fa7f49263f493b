package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): SimpleImageLoadingListener, whose
 * callbacks reach the app under the called names (the unused uri and fail reason dropped).
 */
public class n extends SimpleImageLoadingListener {
    /** onLoadingStarted */
    public void a(View view) {
    }

    /** onLoadingFailed */
    public void b(View view) {
    }

    /** onLoadingComplete */
    public void a(View view, Bitmap loadedImage) {
    }

    /** onLoadingCancelled */
    public void c(View view) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        a(view);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        b(view);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(view, loadedImage);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        c(view);
    }
}
