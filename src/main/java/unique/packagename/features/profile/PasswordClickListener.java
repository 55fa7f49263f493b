/*
 * On each click, reads the application settings and passes them, together with the activity's
 * statusEdit view and the activity itself, to MyProfileActivity.showStatusDialog. The dialog
 * opened is the status dialog.
 */
package unique.packagename.features.profile;

import android.view.View;

import unique.packagename.VippieApplication;
import unique.packagename.settings.AppSettings;

final class PasswordClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    PasswordClickListener(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final AppSettings config = VippieApplication.getSettings();
        MyProfileActivity.showStatusDialog(activity.statusEdit, config, activity);
    }
}
