/*
 * Asks DialerActivity to refresh when a non-null avatar bitmap arrives and the loaded flag is not
 * set; nothing here changes that flag.
 */
package unique.packagename.dialer;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class AvatarLoadListener implements BitmapCallback {
	boolean loaded;
	final DialerActivity activity;

	AvatarLoadListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (!this.loaded && bitmap != null) {
			this.activity.postRefresh();
		}
	}
}
