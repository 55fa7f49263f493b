/*
 * This binder uses a round style. Placeholders and conference avatars set the circle background
 * and a foreground drawable. Bitmaps and group avatars only replace the image and keep whatever
 * background the view already has.
 */
package unique.packagename.features.avatar2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rcs.tamaapp.R;

/**
 * Binder for the SAMSUNG brand: round images on the circle background.
 */
public final class SamsungAvatarBinder extends AvatarBinder {

    @Override
    final void showPlaceholder(final ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.avatar_bg_circle);
        imageView.setImageResource(R.drawable.ic_contact_round);
    }

    @Override
    final void showBitmap(final ImageView imageView, final Bitmap bitmap) {
        // No background is set here, so a circle left by an earlier placeholder stays behind the
        // bitmap.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void showConferenceAvatar(final ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.avatar_bg_circle);
        imageView.setImageResource(R.drawable.calling_conference_image);
    }

    @Override
    public final void showGroupAvatar(final ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_avatar_groupchat);
    }
}
