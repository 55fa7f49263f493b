/*
 * Turns message codes into toasts for the profile activity. Code -1 shows the id error with the
 * app name filled in, 409 and 410 show the email-used and email-wrong messages, and any other code
 * is ignored.
 */
package unique.packagename.features.profile;

import android.os.Handler;
import android.os.Message;

import com.rcs.tamaapp.R;

final class ProfileMessageHandler extends Handler {
    final MyProfileActivity activity;

    ProfileMessageHandler(MyProfileActivity a) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled on that thread.
        super();

        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case -1:
                activity.showLongToast(String.format(
                        activity.getString(R.string.profile_error_id_error),
                        activity.getString(R.string.app_name)));
                break;

            case 409:
                MyProfileActivity.showLongToastResource(activity,
                        R.string.profile_error_email_used);
                break;

            case 410:
                MyProfileActivity.showLongToastResource(activity,
                        R.string.profile_error_email_wrong);
                break;
        }
    }
}
