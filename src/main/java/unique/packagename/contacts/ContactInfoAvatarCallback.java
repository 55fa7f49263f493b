/*
 * Shows a contact's avatar once an asynchronous bitmap load finishes. The loader calls
 * onBitmapLoaded, which stores the bitmap and posts this same object to the activity's handler.
 * run then binds the image and installs a click listener on it. The cancelled flag lets the owner
 * stop a late result from reaching the view.
 */
package unique.packagename.contacts;

import android.graphics.Bitmap;

import com.jalvatra.util.Log;

import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.util.BitmapCallback;

final class ContactInfoAvatarCallback implements Runnable, BitmapCallback {
    private Bitmap bitmap;
    final ContactInfoActivity activity;
    /**
     * When true, onBitmapLoaded drops the bitmap and nothing is posted. Set it before the
     * activity's views go away.
     */
    boolean cancelled;

    private ContactInfoAvatarCallback(ContactInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read. It only gives a package-visible way to reach the private
     * constructor.
     */
    ContactInfoAvatarCallback(ContactInfoActivity activity, byte ignored) {
        this(activity);
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap is ignored, so run is only posted after a non-null bitmap has been stored.
        if (!cancelled && bitmap != null) {
            this.bitmap = bitmap;
            // Runs the view work through the activity's handler, so the ImageView is touched on
            // that handler's thread and not on the loader's callback thread.
            activity.handler.post(this);
        }
    }

    public final void run() {
        AvatarBinderFactory.create().setAvatar(activity.avatarImage, bitmap);
        // When the call log is shown, an avatar tap reopens the contact. Otherwise it opens the viewer.
        if (activity.showCallLog) {
            activity.avatarImage.setOnClickListener(ContactInfoActivity
                    .createSecondaryActionListener(activity));
        } else {
            activity.avatarImage.setOnClickListener(ContactInfoActivity
                    .createPrimaryActionListener(activity));
        }
        Log.error();
    }
}
