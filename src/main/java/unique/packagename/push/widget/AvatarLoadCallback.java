/*
 * Receives bitmaps loaded for a push notification view's avatar, keeping a reference to the view
 * that requested them.
 */
package unique.packagename.push.widget;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class AvatarLoadCallback implements BitmapCallback {

    private final PushNotificationView view;

    AvatarLoadCallback(PushNotificationView _view) {
        view = _view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
    }

}
