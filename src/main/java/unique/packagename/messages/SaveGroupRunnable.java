/*
 * Background job that requests the group's avatar download by group id, then signals handler3 so
 * the avatar is reloaded on the handler's thread.
 */
package unique.packagename.messages;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarDownloadType;
import unique.packagename.features.avatar.AvatarManager;

final class SaveGroupRunnable implements Runnable {
    final GroupChatActivity owner;

    SaveGroupRunnable(GroupChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VippieApplication.getSipService();
        AvatarManager.requestAvatarDownload(Long.toString(owner.getGroupId()), AvatarDownloadType.DEFAULT);
        Log.debug();
        owner.handler3.sendEmptyMessage(0);
    }
}
