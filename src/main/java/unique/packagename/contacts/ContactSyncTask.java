/*
 * Runnable that asks the feature manager for the avatar of the found user's login, with zero for
 * both numeric arguments and the default download type, then posts a contact refresh.
 */
package unique.packagename.contacts;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarDownloadType;

/**
 * Downloads the found user's avatar, then refreshes the screen.
 */
final class ContactSyncTask implements Runnable {
    final ContactInfoActivity activity;

    ContactSyncTask(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // foundUser is dereferenced without a check, so it must be non-null when this runs.
        VippieApplication.getSipService().getFeatureManager()
                .requestAvatar(Integer.toString(activity.foundUser.login), 0, 0, AvatarDownloadType.DEFAULT);
        
        ContactInfoActivity.postContactRefresh(activity);
    }
}
