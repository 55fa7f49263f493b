package unique.packagename.features.avatar2;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows avatar images on image views. Subclasses decide which placeholder,
 * conference and group chat images are used.
 */
public abstract class AvatarBinder {

    /**
     * Set Avatar image to view, or the placeholder when there is no bitmap.
     *
     * @param imageView {@link ImageView}
     * @param bitmap the image to add
     * @return True if the bitmap has been set
     */
    public final boolean setAvatar(final ImageView imageView, final Bitmap bitmap) {
        // Returns true only when a non-null bitmap reached showBitmap; a null bitmap shows the
        // placeholder and returns false, so the caller can tell the bitmap was not shown.
        boolean success;

        if (bitmap == null) {
            showPlaceholder(imageView);
            success = false;
        } else {
            showBitmap(imageView, bitmap);
            success = true;
        }
        return success;
    }

    /**
     * Set Avatar image to view, or the group chat avatar when there is no bitmap.
     *
     * @param imageView {@link ImageView}
     * @return True if the bitmap has been set
     */
    public final boolean setAvatarWithFallback(final ImageView imageView, final Bitmap fallbackBitmap) {
        boolean success;

        // Same contract as setAvatar, but a null bitmap shows the group chat image instead of the
        // placeholder.
        if (fallbackBitmap == null) {
            showGroupAvatar(imageView);
            success = false;
        } else {
            showBitmap(imageView, fallbackBitmap);
            success = true;
        }
        return success;
    }

    /**
     * Set default conference avatar image.
     *
     * @param imageView {@link ImageView}
     * @return Always false, no bitmap is set.
     */
    public final boolean showDefault(final ImageView imageView) {
        boolean success;

        // No bitmap is involved, so the result is always false, matching the null-bitmap branches
        // above.
        showConferenceAvatar(imageView);
        success = false;

        return success;
    }

    /**
     * Show placeholder image when there is no avatar bitmap.
     *
     * @param imageView {@link ImageView}
     */
    abstract void showPlaceholder(ImageView imageView);

    /**
     * Set Avatar image to ImageView as bitmap.
     *
     * @param imageView {@link ImageView}
     * @param bitmap the image as bitmap.
     */
    abstract void showBitmap(ImageView imageView, Bitmap bitmap);

    /**
     * Set default conference Avatar image to ImageView.
     *
     * @param imageView {@link ImageView}
     */
    protected abstract void showConferenceAvatar(ImageView imageView);

    /**
     * Set Group avatar image to ImageView.
     *
     * @param imageView {@link ImageView}
     */
    protected abstract void showGroupAvatar(ImageView imageView);
}
