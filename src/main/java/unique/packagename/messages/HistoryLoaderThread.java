package unique.packagename.messages;

import java.util.ArrayList;
import java.util.Vector;

import com.jalvatra.messages.ChatMessage;

import unique.packagename.VippieApplication;

/**
 * Loads a conversation's messages on a worker thread, then asks the handler to refresh the list.
 */
final class HistoryLoaderThread extends Thread {
    final int conversationId;
    final String query;
    final BaseMessagesFragment owner;
    HistoryLoaderThread(BaseMessagesFragment messagesFragment, int paramInt, String query) {
        owner = messagesFragment;
        this.conversationId = paramInt;
        this.query = query;
    }
    @Override
    public final void run() {
        Vector<ChatMessage> vector = owner.messageNotifier.getMessagesForAddress(conversationId, query);
        // Replaces owner.messages with a new list sized to the loaded vector.
        owner.messages = new ArrayList<ChatMessage>(vector.size());
        for (ChatMessage msg : vector) {
            owner.messages.add(msg);
            // A shown incoming message is read; a direct one's sender gets the ~[READ:id] receipt.
            if (msg.getDirection() == 0 && !msg.isRead()) {
                msg.markRead();
                owner.messageNotifier.addMessage(msg);
                if (msg.type == 0) {
                    VippieApplication.getSipService().getMessageHandler().isSupported(msg);
                }
            }
        }
        // What 0 makes ChatHandler call refreshList on the handler's thread.
        owner.handler.sendEmptyMessage(0);
        // The adapter may only change on the UI thread, so this is posted to the handler.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.onMessagesLoaded();
            }
        });
    }
}
