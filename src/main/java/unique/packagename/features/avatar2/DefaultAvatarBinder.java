/*
 * Fills image views for the OTHERS device brand. Placeholder and conference images come from
 * drawable resources on the shared avatar background color, real avatars are set as bitmaps, and
 * the group chat image is set as a drawable.
 */
package unique.packagename.features.avatar2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rcs.tamaapp.R;

public final class DefaultAvatarBinder extends AvatarBinder {

    @Override
    final void showPlaceholder(final ImageView imageView) {
        Context context = imageView.getContext();

        imageView.setImageResource(R.drawable.ic_list_contact);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.avatar_bg));
    }

    @Override
    final void showBitmap(final ImageView imageView, final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void showConferenceAvatar(final ImageView imageView) {
        Context context = imageView.getContext();

        imageView.setImageResource(R.drawable.calling_conference_image);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.avatar_bg));
    }

    @Override
    public final void showGroupAvatar(final ImageView imageView) {
        final Resources resources = imageView.getContext().getResources();
        final Drawable avatar = resources.getDrawable(R.drawable.ic_avatar_groupchat);
        // Only the image changes here, so a background color set earlier on a reused view stays in
        // place.
        imageView.setImageDrawable(avatar);
    }
}
