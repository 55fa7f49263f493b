/*
 * Handler bound to the looper of the thread that creates it. A message with what 0 makes it call
 * notifyDataSetChanged on the messages adapter, and other codes are ignored.
 */
package unique.packagename.messages.widget;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

        final MessagesAdapter adapter;

        RefreshHandler(MessagesAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    }
