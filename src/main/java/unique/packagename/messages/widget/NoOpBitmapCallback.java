/*
 * Bitmap callback bound to a messages adapter whose onBitmapLoaded does nothing, so a finished
 * load leaves the adapter and its views unchanged.
 */
package unique.packagename.messages.widget;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class NoOpBitmapCallback implements BitmapCallback {

        final MessagesAdapter adapter;

        NoOpBitmapCallback(MessagesAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {

        }
    };
