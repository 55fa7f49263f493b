/*
 * Posted to the activity's handler after an avatar upload succeeds, so the avatar is redrawn on
 * that handler's thread.
 */
package unique.packagename.features.profile;

final class AvatarRefreshRunnable implements Runnable {
    final AvatarUploadRunnable task;

    AvatarRefreshRunnable(AvatarUploadRunnable r) {
        task = r;
    }

    @Override
    public final void run() {
        task.activity.refreshAvatar();
    }
}
