/*
 * Runs on the handler that ProfileCallbackListener posts to and redraws the avatar of that
 * listener's activity.
 */
package unique.packagename.features.profile;

final class ProfileRefreshRunnable implements Runnable {
    final ProfileCallbackListener owner;

    ProfileRefreshRunnable(ProfileCallbackListener a) {
        owner = a;
    }

    @Override
    public final void run() {
        owner.activity.refreshAvatar();
    }
}
