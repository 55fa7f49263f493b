package unique.packagename.features.profile;

import android.view.View;

final class ResetProfileClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    ResetProfileClickListener(MyProfileActivity a) {
        activity = a;
    }

    /**
     * Delegates to the static openAccount with the owning activity.
     */
    @Override
    public final void onClick(View view) {
        MyProfileActivity.openAccount(activity);
    }
}
