/*
 * Handler that reloads the title bar and drawer avatar on any message, whatever its what code.
 */
package unique.packagename.messages;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final GroupChatActivity owner;

    RefreshHandler(GroupChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.showTitleBar();
    }
}
