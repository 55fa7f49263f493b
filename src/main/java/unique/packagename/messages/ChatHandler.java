/*
 * Routes messages posted to the fragment's handler by their what code: 0 refreshes the list, 1
 * passes the whole message to handleMessageChanged, 2 calls refreshAfterResult, and any other code
 * is ignored.
 */
package unique.packagename.messages;

import android.os.Handler;
import android.os.Message;

public class ChatHandler extends Handler {
    final BaseMessagesFragment owner;
    protected ChatHandler(BaseMessagesFragment paramBaseMessagesFragment) {
        owner = paramBaseMessagesFragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                owner.refreshList();
                break;
            case 1:
                owner.handleMessageChanged(paramMessage);
                break;
            case 2:
                owner.refreshAfterResult();
            default:
        }
    }
}
