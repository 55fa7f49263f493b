/*
 * Compares the server's avatar record for one login with its vippie_avatars row and brings the two
 * in line. A null response or an unchanged ts ends the task without changes. When "fe" is "0", the
 * row is stored as downloaded ("1") and both local image files are deleted. Otherwise the row is
 * marked "0", and a 70x70 sync thumbnail is requested. A result of 2 marks the row downloaded,
 * records the thumbnail filename and deletes the full image. JSON errors are logged and swallowed.
 */
package unique.packagename.features.avatar;

import android.content.ContentValues;

import com.jalvatra.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieDatabase;
import unique.packagename.util.FilePaths;

/**
 * Checks the avatar of one login (a=check, av) and, when the server's change time differs from the
 * stored one, downloads its thumbnail and tells the listeners. Runs on the manager's handler thread.
 */
public final class AvatarCheckTask implements Runnable {

    final AvatarManager manager;
    final String login;

    public AvatarCheckTask(AvatarManager avatar_manager, String login) {
        manager = avatar_manager;
        this.login = login;
    }

    @Override
    public final void run() {
        Log.debug();
        String response = AvatarManager.fetchAvatarByLogin(login);
        if (response == null) {
            return;
        }
        // The database is fetched lazily into the shared manager field, before any row is read or
        // written.
        if (manager.database == null) {
            manager.database = VippieDatabase.getDatabase();
        }
        try {
            JSONObject avatar = new JSONObject(response);
            String ts = avatar.getString("ts");
            boolean known = manager.hasAvatar(login);
            // Example: a stored ts of "100" and a server ts of "100" means nothing changed. An
            // unknown login always goes on to the steps below.
            if (known && manager.getLastChange(login).equals(ts)) {
                Log.debug();
                return;
            }
            if (avatar.getString("fe").equals("0")) {
                // no avatar on the server: the row is marked downloaded and the local images go
                if (known) {
                    manager.saveAvatarRecord(login, ts, "1");
                } else {
                    insertRecord(ts, "1");
                }
                new File(FilePaths.getPath("avatars/") + login + ".jpg").delete();
                new File(FilePaths.getPath("avatars/") + login + "_thumbnail.jpg").delete();
                manager.onAvatarUpdated(login);
                return;
            }
            // Marking the row "0" before the download means a failed download leaves it for
            // PendingAvatarsTask, which handles rows still marked "0".
            if (known) {
                manager.saveAvatarRecord(login, ts, "0");
            } else {
                insertRecord(ts, "0");
            }
            // SYNC_THUMBNAIL writes avatars/<login>_thumbnail.jpg, and 2 means the image was
            // written.
            if (manager.requestAvatar(login, 70, 70, AvatarDownloadType.SYNC_THUMBNAIL) == 2) {
                ContentValues cv = new ContentValues();
                cv.put("avatar_thumbnail_fialename", login + "_thumbnail.jpg");
                cv.put("downloaded", "1");
                manager.database.update("vippie_avatars", cv, "vippie_login = ?", new String[]{login});
                new File(FilePaths.getPath("avatars/") + login + ".jpg").delete();
                manager.onAvatarUpdated(login);
            }
        } catch (JSONException e) {
            Log.info(e);
        }
    }

    private void insertRecord(String ts, String downloaded) {
        ContentValues cv = new ContentValues();
        cv.put("vippie_login", login);
        cv.put("avatar_last_change", ts);
        cv.put("downloaded", downloaded);
        // The text "null", not an SQL NULL, fills both filename columns until a download sets
        // them.
        cv.put("avatar_thumbnail_fialename", "null");
        cv.put("avatar_filename", "null");
        manager.database.insert("vippie_avatars", null, cv);
    }
}
