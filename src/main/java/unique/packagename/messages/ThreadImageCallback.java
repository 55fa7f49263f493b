/*
 * Receives loaded thread images and asks the fragment's handler, with message code 2, to redraw
 * the list rows. Nothing is sent after onDestroy sets destroyed, or when the bitmap is null.
 */
package unique.packagename.messages;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class ThreadImageCallback implements BitmapCallback {

    final MessagesThreadsFragment fragment;
    boolean destroyed;

    private ThreadImageCallback(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    ThreadImageCallback(MessagesThreadsFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (destroyed)
            return;
        if (bitmap == null)
            return;
        fragment.handler.sendEmptyMessage(2);
        return;
    }
}
