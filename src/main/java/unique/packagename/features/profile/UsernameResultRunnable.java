/*
 * Applies the username check result to the profile screen. On 408 it writes the in-use hint into
 * the dialog and toggles its progress. On 405, or any other code that is not 200 (null included),
 * it shows a toast. On 200 it stores the new name on the screen and the profile.
 */
package unique.packagename.features.profile;

import com.rcs.tamaapp.R;

/**
 * Vippie ID submit runnable
 */
final class UsernameResultRunnable implements Runnable {

    final MyProfileActivity activity;
    final String responseCode;
    final String newName;

    /**
     * @param activity      MyProfileActivity
     * @param responseCode  String
     * @param newName String
     */
    UsernameResultRunnable(MyProfileActivity activity, String responseCode,
            String newName) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.newName = newName;
    }

    @Override
    public final void run() {
        if ("408".equals(responseCode)) {
            activity.vippieIdDialog.idHintView.setText(activity.vippieIdDialog.activity.getString(
                            R.string.set_username_already_in_use_please_choose_another));
            activity.vippieIdDialog.toggleProgress();
        } else if ("405".equals(responseCode)) {
            MyProfileActivity.showLongToastResource(activity,
                            R.string.set_username_server_error_try_again_later);
        } else if (!"200".equals(responseCode)) {
            MyProfileActivity.showLongToastResource(activity,
                            R.string.set_username_unexpected_error_try_again_later);
        } else {
            activity.vippieIdText.setText(newName);
            activity.disableVippieIdField();
            // This call comes before the assignment below, while username still holds the old
            // value, so the profile receives both the old and the new name.
            activity.profile.markIfChanged(
                            activity.profile.username, newName);
            activity.profile.username = newName;

            // The dialog is dismissed only on success.
            activity.vippieIdDialog.dismiss();
        }
    }
}
