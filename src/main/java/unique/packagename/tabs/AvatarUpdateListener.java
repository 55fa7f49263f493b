/*
 * Registered by MoreFragment.onResume when the first avatar bind fails. Only the refresh callback
 * acts: it casts the stored context to an Activity, so it must be one, and posts an
 * AvatarRefreshRunnable to the UI thread. That runnable reads the fragment, binder and image view
 * from this object's fields.
 */
package unique.packagename.tabs;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import unique.packagename.features.avatar.AvatarListener;
import unique.packagename.features.avatar2.AvatarBinder;

final class AvatarUpdateListener implements AvatarListener {
	final MoreFragment fragment;
    final Context context;
    final ImageView avatarView;
    final AvatarBinder imageLoader;

    AvatarUpdateListener(final MoreFragment moreFragment, final Context context,
            final AvatarBinder imageLoader, final ImageView avatarView) {
        this.fragment = moreFragment;
        this.context = context;
        this.imageLoader = imageLoader;
        this.avatarView = avatarView;
    }

    @Override
    public void onAvatarsChanged() {
    }

    @Override
    public void onAvatarsRefreshed() {
        Activity activity = (Activity)context;
        Runnable refresh = new AvatarRefreshRunnable(this);
        activity.runOnUiThread(refresh);
    }

    @Override
    public void onAvatarDownloaded(String status) {
    }
}
