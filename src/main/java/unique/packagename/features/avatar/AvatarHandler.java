/*
 * Runs the check message (what 0) on the manager's looper. It reads the newest stored avatar
 * change time and passes it to AvatarManager.checkAvatars, which posts the sync task onto this
 * same handler.
 */
package unique.packagename.features.avatar;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvatra.util.Log;

import unique.packagename.VippieDatabase;

final class AvatarHandler extends Handler {

    final AvatarManager manager;

    AvatarHandler(AvatarManager avatar_manager, Looper looper) {
        super(looper);
        manager = avatar_manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;

            case 0:
                // The other manager methods read database without a null check, so this message
                // sets it first.
                if (manager.database == null) {
                    manager.database = VippieDatabase.getDatabase();
                }
                // The query is distinct and sorted descending, so the first row holds the latest
                // stored change. Text order matches time order for values in the fixed-width form
                // of the default below.
                Cursor cursor = manager.database.query(true, "vippie_avatars", new String[]{
                        "avatar_last_change"
                }, null, null, null, null, "avatar_last_change DESC", null);
                String result = null;
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                    cursor.close();
                    Log.debug();
                } else {
                    cursor.close();
                }
                // An empty table falls back to a fixed early timestamp, so the check is always
                // sent with a time and never with null.
                if (result != null) {
                    manager.checkAvatars(result);
                } else {
                    manager.checkAvatars("1900-01-01T00:00:00");
                }
                break;
        }
    }
}
