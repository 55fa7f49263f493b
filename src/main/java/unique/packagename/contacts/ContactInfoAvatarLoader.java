/*
 * Runnable that builds the found user's avatar file path and asks FoundUser.loadAvatar to load
 * that file into the activity's avatar image.
 */
package unique.packagename.contacts;

import unique.packagename.features.search.FoundUser;
import unique.packagename.util.FilePaths;

final class ContactInfoAvatarLoader implements Runnable {

    final ContactInfoActivity activity;
    
    ContactInfoAvatarLoader(ContactInfoActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // activity.foundUser must be non-null when this runs, or reading login throws.
        FoundUser user = activity.foundUser;
        // For login 42 the path is getPath("avatars/") followed by "42.jpg".
        String path = FilePaths.getPath("avatars/") + user.login
                + ".jpg";
        FoundUser.loadAvatar(activity.context, activity.avatarImage, path);
    }
}
