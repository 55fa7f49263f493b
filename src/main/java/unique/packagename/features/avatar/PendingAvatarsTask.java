/*
 * Goes through the logins the manager reports as pending and requests a 70x70 sync thumbnail for
 * each in turn. On success it marks the row downloaded, records the thumbnail filename, sets the
 * full filename to "null", deletes the full image and notifies for that login. Failures are only
 * logged, so those rows stay pending. notifyAvatarsRefreshed runs once after the loop, even when
 * every download failed.
 */
package unique.packagename.features.avatar;

import android.content.ContentValues;

import com.jalvatra.util.Log;

import java.io.File;
import java.util.List;

import unique.packagename.VippieDatabase;
import unique.packagename.util.FilePaths;

/**
 * Downloads the thumbnails of every row still marked "0", as the second half of a sync does, then
 * tells the listeners. Runs on the manager's handler thread.
 */
final class PendingAvatarsTask implements Runnable {

    final AvatarManager manager;

    PendingAvatarsTask(AvatarManager avatar_manager) {
        manager = avatar_manager;
    }

    @Override
    public final void run() {
        Log.debug();
        // The database is fetched lazily, as in AvatarCheckTask, because the updates below need
        // it.
        if (manager.database == null) {
            manager.database = VippieDatabase.getDatabase();
        }
        List pending_logins = manager.getPendingLogins();
        for (int i = 0; i < pending_logins.size(); i++) {
            String login = (String) pending_logins.get(i);
            if (manager.requestAvatar(login, 70, 70, AvatarDownloadType.SYNC_THUMBNAIL) == 2) {
                ContentValues cv = new ContentValues();
                cv.put("avatar_thumbnail_fialename", login + "_thumbnail.jpg");
                cv.put("downloaded", "1");
                manager.database.update("vippie_avatars", cv, "vippie_login = ?", new String[]{login});
                manager.setAvatarFilename(login, "null");
                new File(FilePaths.getPath("avatars/") + login + ".jpg").delete();
                manager.onAvatarUpdated(login);
            } else {
                Log.error();
            }
        }
        manager.notifyAvatarsRefreshed();
    }
}
