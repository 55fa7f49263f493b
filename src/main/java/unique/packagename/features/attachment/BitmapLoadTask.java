/*
 * Receives a loaded bitmap from the loader callback, keeps it and posts itself to the
 * ImageViewer's handler. There run stores the bitmap on the viewer and shows it in its image view.
 */
package unique.packagename.features.attachment;

import android.graphics.Bitmap;

import com.jalvatra.util.Log;

import unique.packagename.util.BitmapCallback;

final class BitmapLoadTask implements Runnable, BitmapCallback {

		BitmapLoadTask(ImageViewer imageViewer) {
			this.viewer = imageViewer;
		}

		final ImageViewer viewer;

		/**
		 * Once set, later loaded bitmaps are dropped without posting.
		 */
		boolean cancelled;

		private Bitmap bitmap;

		@Override
		public final void onBitmapLoaded(Bitmap bitmap) {
			if (!cancelled && bitmap != null) {
				this.bitmap = bitmap;
				viewer.handler.post(this);
			}
		}

		@Override
		public final void run() {
			viewer.bitmap = bitmap;
			if (bitmap != null) {
				viewer.imageView.setImageBitmap(viewer.bitmap);
			}
			Log.error();
		}
	}
