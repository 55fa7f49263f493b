/*
 * Receives a contact photo loaded for one title image and hands it to the AvatarBinder, together
 * with the ImageView it was built for. MessagesFragment.showTitleBar creates a fresh one for each
 * load when the contact has a primary number.
 */
package unique.packagename.messages;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.util.BitmapCallback;

final class AvatarViewCallback implements BitmapCallback {
    final MessagesFragment fragment;
    final AvatarBinder imageTarget;
    final ImageView imageView;
    AvatarViewCallback(MessagesFragment fragment, AvatarBinder imageTarget, ImageView imageView) {
        this.fragment = fragment;
        this.imageTarget = imageTarget;
        this.imageView = imageView;
    }
    
    @Override
    public final void onBitmapLoaded(Bitmap bmp) {
        imageTarget.setAvatar(imageView, bmp);
    }
}
