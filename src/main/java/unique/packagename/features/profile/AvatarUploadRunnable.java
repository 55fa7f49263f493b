/*
 * Writes the bitmap to a temporary JPEG and uploads it with the form pair a=add to the avatar
 * endpoint. When the reply is long enough, it stores the reply in settings, pushes a status alert
 * and saves a second JPEG under the auth name. The activity supplies the status text and the
 * handler that later runs AvatarRefreshRunnable. Any exception is logged and ends the upload. The
 * temporary and crop files are deleted whatever the outcome.
 */
package unique.packagename.features.profile;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.account.AccountSettings;
import unique.packagename.settings.AppSettings;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarManager;
import unique.packagename.util.FilePaths;

/**
 * Uploads the bitmap as the new avatar, stores it locally on success and
 * always removes the temporary files.
 */
final class AvatarUploadRunnable implements Runnable {
    final MyProfileActivity activity;
    final Bitmap bitmap;

    AvatarUploadRunnable(MyProfileActivity a, Bitmap b) {
        activity = a;
        bitmap = b;
    }

    @Override
    public final void run() {
        File f;
        File f2;
        String s;
        OutputStream stream;

        try {
            f = new File((new StringBuilder()).append(FilePaths
                    .getDirectory("avatars/")).append("VippieAvatarTemp.jpg")
                    .toString());
            // The finally block rebuilds this temp path, so both places must keep the same
            // directory and name or the cleanup misses the file.
            stream = new FileOutputStream(f);
            // Quality 95 is on the 0–100 JPEG scale, and the kept copy below uses the same
            // setting.
            bitmap.compress(
                    android.graphics.Bitmap.CompressFormat.JPEG, 95, stream);
            Log.debug();
            stream.flush();
            stream.close();
            s = f.getPath();
            List avatarData = new ArrayList(1);
            avatarData.add(new BasicNameValuePair("a", "add"));

            final String avt = AvatarManager.uploadAvatar(s,
                    VippieApplication.getCache().buildUrl("/avatar.ashx"), avatarData,
                    false);
            final AppSettings settings = VippieApplication.getSettings();

            // A reply of three characters or fewer leaves settings and the local file untouched
            // and posts no refresh, but the finally block still removes the temporary files.
            if (avt.length() > 3) {
                // Every T in the reply becomes a space before it is stored and sent.
                final String fileName = avt.replace("T", " ");

                // The reply is the avatar's last-change time, sent as the user id ("alc") in
                // presence notes.
                settings.getPreferenceStore().get("settings_key_user_id").value = fileName;
                settings.getPreferenceStore().save();

                // push avatar update
                final String alertMsg = ProfileApi.buildAlertMessage(
                        fileName,
                        activity.statusEdit.getText().toString());
                MyProfileActivity.pushStatusToService(alertMsg);

                // The local file name is the auth name, as ProfileApi.loadAvatar reads it.
                File fileAvatar = new File(
                        (new StringBuilder())
                                .append(FilePaths.getDirectory("avatars/"))
                                .append(settings.getAuthName()).append("av.jpg")
                                .toString());
                OutputStream fos = new FileOutputStream(fileAvatar);
                bitmap.compress(
                        android.graphics.Bitmap.CompressFormat.JPEG, 95, fos);
                fos.flush();
                fos.close();
                // The refresh is queued only after the kept JPEG has been written and closed, and
                // it runs on the handler's thread rather than this one.
                activity.handler.post(new AvatarRefreshRunnable(this));
            }
        } catch (Exception e) {
            Log.warn(
                    "MyProfileActivity: error sending avatar",
                    e);
            // Returning here still runs the finally block, so a failed upload also cleans up.
            return;
        } finally {
            f = new File((new StringBuilder()).append(FilePaths
                    .getDirectory("avatars/")).append("VippieAvatarTemp.jpg")
                    .toString());
            if (f.exists())
                f.delete();
            // The crop temp file is not written by this method, but it is removed as well.
            f2 = new File((new StringBuilder()).append(FilePaths
                    .getDirectory("avatars/")).append("VippieCropTemp.jpg")
                    .toString());
            if (f2.exists())
                f2.delete();
        }
    }
}
