package unique.packagename.features.profile;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    RefreshClickListener(MyProfileActivity a) {
        activity = a;
    }

    /**
     * Delegates to the static showVippieIdDialog with the owning activity.
     */
    @Override
    public final void onClick(View view) {
        MyProfileActivity.showVippieIdDialog(activity);
    }
}
