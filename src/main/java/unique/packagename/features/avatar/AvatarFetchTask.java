package unique.packagename.features.avatar;

import com.jalvatra.util.Log;

/**
 * Downloads the full avatar of one login into avatars/&lt;login&gt;.jpg and tells the listeners.
 * Runs on the manager's handler thread.
 */
final class AvatarFetchTask implements Runnable {

    final AvatarManager manager;
    final String login;

    AvatarFetchTask(AvatarManager avatar_manager, String login) {
        manager = avatar_manager;
        this.login = login;
    }

    @Override
    public final void run() {
        Log.debug();
        // 2 means the image was written.
        if (manager.requestAvatar(login, 0, 0, AvatarDownloadType.DEFAULT) == 2) {
            manager.notifyAvatarDownloaded(login);
        } else {
            Log.error();
        }
    }
}
