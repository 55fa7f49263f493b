/*
 * Applies a bitmap to the activity's avatar image. Only when the avatar binder reports that the
 * avatar was set does the image become clickable. Which click listener it gets depends on whether
 * the activity is showing a call log.
 */
package unique.packagename.contacts;

import android.graphics.Bitmap;

import unique.packagename.features.avatar2.AvatarBinderFactory;

final class ContactAvatarUpdateTask implements Runnable {

    final ContactInfoActivity activity;
    final Bitmap bitmap;

    ContactAvatarUpdateTask(ContactInfoActivity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (AvatarBinderFactory.create().setAvatar(activity.avatarImage, bitmap)) {
            // Call-log mode reopens the contact; otherwise the avatar-viewer click listener is used.
            if (activity.showCallLog) {
                activity.avatarImage.setOnClickListener(ContactInfoActivity.createSecondaryActionListener(activity));
            } else {
                activity.avatarImage.setOnClickListener(ContactInfoActivity.createPrimaryActionListener(activity));
            }
        }
    }
}
