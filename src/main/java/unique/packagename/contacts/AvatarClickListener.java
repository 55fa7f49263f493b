/*
 * Click listener that posts an AvatarViewerTask to the activity's handler, but only while the
 * activity has an avatar section.
 */
package unique.packagename.contacts;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    AvatarClickListener(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (null != activity.avatarSection) {
            activity.handler.post(new AvatarViewerTask(this));
        }
    }
}
