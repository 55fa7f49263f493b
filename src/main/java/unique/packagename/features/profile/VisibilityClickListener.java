/*
 * Each tap passes the activity and the visible flag fixed at construction to
 * MyProfileActivity.setProfileVisibility.
 */
package unique.packagename.features.profile;

import android.view.View;

final class VisibilityClickListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final boolean visible;

    VisibilityClickListener(MyProfileActivity a, boolean b) {
        activity = a;
        visible = b;
    }

    @Override
    public final void onClick(View view) {
        MyProfileActivity.setProfileVisibility(activity, visible);
    }
}
