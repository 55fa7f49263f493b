package unique.packagename.features.profile;

import android.view.View;

final class EditProfileClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    EditProfileClickListener(MyProfileActivity a) {
        activity = a;
    }

    /**
     * Delegates to the static openDidNumbers with the owning activity.
     */
    @Override
    public final void onClick(View view) {
        MyProfileActivity.openDidNumbers(activity);
    }
}
