package unique.packagename.util;

import android.graphics.Bitmap;

/**
 * Told when a photo that was not at hand has been loaded; the bitmap may be null.
 */
public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
