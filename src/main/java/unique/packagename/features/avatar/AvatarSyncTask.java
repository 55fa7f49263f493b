/*
 * Runs on the manager's handler looper. It fetches the avatar changes since the given time,
 * updates the vippie_avatars rows to match, then downloads a 70 x 70 thumbnail for every row still
 * marked "0" and notifies the manager for each one stored. The pending pass runs even when the
 * fetch returned null or stopped early, so downloads that failed on an earlier run are tried
 * again.
 */
package unique.packagename.features.avatar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import com.jalvatra.util.Log;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unique.packagename.VippieDatabase;
import unique.packagename.VippieApplication;
import unique.packagename.util.FilePaths;

final class AvatarSyncTask implements Runnable {

    final AvatarManager manager;
    /**
     * Sent as ts; it comes from the newest stored change time or from the early default timestamp.
     */
    final String last_check_time;

    AvatarSyncTask(AvatarManager avatar_manager, String check_time) {
        manager = avatar_manager;
        last_check_time = check_time;
    }

    @Override
    public void run() {
        Log.debug();
        // Set here as well because onError can post this task directly through checkAvatars,
        // before any check message has run.
        if (manager.database == null) {
            manager.database = VippieDatabase.getDatabase();
        }

        String response = AvatarManager.fetchAvatarList(last_check_time);
        if (response != null) {
            try {
                JSONArray avatars = new JSONArray(response);
                for (int i = 0; i < avatars.length(); i++) {
                    // l is read as a number and turned back into text, so a value that is not
                    // numeric throws JSONException and ends the loop. Rows already written stay as
                    // they are.
                    String vippie_login = String.valueOf(avatars.getJSONObject(i).getLong("l"));
                    // When fe is "0", the row is stored with downloaded "1", both file names are
                    // set to "null", and both local image files are deleted. The login then never
                    // shows up in the pending pass.
                    if (avatars.getJSONObject(i).getString("fe").equals("0")) {
                        if (manager.hasAvatar(vippie_login)) {
                            manager.saveAvatarRecord(vippie_login,
                                    avatars.getJSONObject(i).getString("ts"), "1");
                        } else {
                            ContentValues cv = new ContentValues();
                            cv.put("vippie_login", vippie_login);
                            cv.put("avatar_last_change", avatars.getJSONObject(i).getString("ts"));
                            cv.put("downloaded", "1");
                            cv.put("avatar_thumbnail_fialename", "null");
                            cv.put("avatar_filename", "null");
                            manager.database.insert("vippie_avatars", null, cv);
                        }
                        new File(FilePaths.getPath("avatars/") + vippie_login + ".jpg").delete();
                        new File(FilePaths.getPath("avatars/") + vippie_login + "_thumbnail.jpg").delete();
                    } else {
                        if (manager.hasAvatar(vippie_login)) {
                            // An unchanged ts leaves the row as it is. A different ts resets the
                            // row to "0", so the pending pass below fetches the new thumbnail.
                            if (!manager.getLastChange(vippie_login).equals(avatars.getJSONObject(i).getString("ts"))) {
                                manager.saveAvatarRecord(vippie_login,
                                        avatars.getJSONObject(i).getString("ts"), "0");
                            } else
                                Log.debug();
                        } else {
                            // A login not seen before is inserted as pending, with downloaded "0".
                            ContentValues cv = new ContentValues();
                            cv.put("vippie_login", vippie_login);
                            cv.put("avatar_last_change", avatars.getJSONObject(i).getString("ts"));
                            cv.put("downloaded", "0");
                            cv.put("avatar_thumbnail_fialename", "null");
                            cv.put("avatar_filename", "null");
                            manager.database.insert("vippie_avatars", null, cv);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e) {
                Log.error();
                e.printStackTrace();
            }
        }

        List pending_logins = manager.getPendingLogins();

        for (int i = 0; i < pending_logins.size(); i++) {
            String login = (String) pending_logins.get(i);

            // The account's own login also gets a temp thumbnail before the regular one.
            if (login.equals(VippieApplication.getSettings().getAuthName())) {
                manager.downloadTempThumbnail(login);
            }

            Log.error();
            // Code 2 also covers a null response, as the comment on executeAvatarRequest notes.
            if (manager.requestAvatar(String.valueOf(login), 70, 70, AvatarDownloadType.SYNC_THUMBNAIL) == 2) {
                String filename = login + "_thumbnail.jpg";
                ContentValues cv = new ContentValues();
                cv.put("avatar_thumbnail_fialename", filename);
                manager.database.update("vippie_avatars", cv, "vippie_login = ?",
                        new String[]{login}
                );
                // The full avatar file is deleted and its name cleared, so the next getAvatarPath
                // call queues a fresh fetch.
                manager.setAvatarFilename(login, "null");
                new File(FilePaths.getPath("avatars/") + login + ".jpg").delete();
                // downloaded is set to "1" last, after the file names. On code 1 the row stays "0"
                // and is tried again on the next run.
                ContentValues cv2 = new ContentValues();
                cv2.put("downloaded", "1");
                manager.database.update("vippie_avatars", cv2, "vippie_login = ?",
                        new String[]{String.valueOf(login)}
                );
                manager.onAvatarUpdated(login);
                Log.error();
            } else {
                Log.error();
            }
            String s1 = manager.getDownloadedState(login);
            new StringBuilder("AvatarManager state for").append(login).append(" is ").append(AvatarManager.describeDownloadState(s1));
            Log.debug();
        }
    }
}
