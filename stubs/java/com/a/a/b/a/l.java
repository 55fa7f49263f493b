package com.a.a.b.a;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): PauseOnScrollListener with the
 * app's listener passed on. The two pause flags were fixed in the obfuscated build; UIL's own sample
 * values are used (keep loading while touch-scrolling, pause during a fling).
 */
public final class l extends PauseOnScrollListener {
    public l(ImageLoader imageLoader, AbsListView.OnScrollListener customListener) {
        super(imageLoader, false, true, customListener);
    }
}
