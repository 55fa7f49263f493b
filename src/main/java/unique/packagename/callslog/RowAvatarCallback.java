package unique.packagename.callslog;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

/**
 * Passed to getPhoto. Loaded bitmaps are ignored, so a late photo shows only on the next bind.
 */
final class RowAvatarCallback implements BitmapCallback {
	
	final CallLogArrayAdapter adapter;
	
	RowAvatarCallback(CallLogArrayAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// nothing to do when a photo finishes loading
	}
}
