package unique.packagename.features.profile;

import unique.packagename.features.avatar.AvatarListener;

/**
 * Refreshes the avatar on the UI thread once it has been loaded.
 */
final class ProfileCallbackListener implements AvatarListener {
    final MyProfileActivity activity;

    ProfileCallbackListener(MyProfileActivity a) {
        activity = a;
    }

    /**
     * The refresh is posted to the activity's handler rather than run here. The refresh and download
     * events are ignored.
     */
    @Override
    public final void onAvatarsChanged() {
        activity.handler.post(new ProfileRefreshRunnable(this));
    }

    @Override
    public final void onAvatarsRefreshed() {
    }

    @Override
    public final void onAvatarDownloaded(String s) {
    }
}
