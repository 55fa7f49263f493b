/*
 * Runs on the UI thread after avatars refresh. It reloads the profile avatar and binds it into the
 * listener's image view, and skips the work when the fragment is no longer attached.
 */
package unique.packagename.tabs;

import android.graphics.Bitmap;

import unique.packagename.features.profile.ProfileApi;
import com.jalvatra.util.Log;

final class AvatarRefreshRunnable implements Runnable {
    final AvatarUpdateListener listener;

    AvatarRefreshRunnable(AvatarUpdateListener avatarUpdateListener) {
        this.listener = avatarUpdateListener;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
        	Log.error();
            return;
        }
        Bitmap avatar = ProfileApi.loadAvatar();
        listener.imageLoader.setAvatar(listener.avatarView, avatar);
    }
}
