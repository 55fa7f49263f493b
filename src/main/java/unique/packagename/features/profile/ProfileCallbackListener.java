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
     * The refresh is posted to the activity's handler rather than run here. The start and update
     * events are ignored.
     */
    @Override
    public final void onAvatarLoaded() {
        activity.handler.post(new ProfileRefreshRunnable(this));
    }

    @Override
    public final void onAvatarLoadStarted() {
    }

    @Override
    public final void onAvatarUpdated(String s) {
    }
}
