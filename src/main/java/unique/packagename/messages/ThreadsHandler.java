/*
 * Applies background results on the fragment's handler thread. Codes 0 (single-type load) and 1
 * (all-types load) both replace the list entries with the delivered vector and refresh the empty
 * state; code 2 only redraws the existing rows. Each case checks isAdded first, so a result
 * arriving after the fragment was removed is only logged.
 */
package unique.packagename.messages;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.messages.MessageThread;
import com.jalvatra.util.Log;

import java.util.Vector;

final class ThreadsHandler extends Handler {

    final MessagesThreadsFragment fragment;

    ThreadsHandler(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!fragment.isAdded()) {
                    Log.error();
                } else {
                    // The loaders put the thread vector in obj. A null vector from the provider is
                    // passed to setEntries unchanged.
                    Vector<MessageThread> threads = (Vector<MessageThread>) msg.obj;
                    fragment.threadsList.setEntries(threads);
                    fragment.updateEmptyState();
                }
            break;

            case 1:
                if (!fragment.isAdded()) {
                    Log.error();
                } else {
                    Vector<MessageThread> threads = (Vector<MessageThread>) msg.obj;
                    fragment.threadsList.setEntries(threads);
                    fragment.updateEmptyState();
                }
            break;

            case 2:
                if (!fragment.isAdded()) {
                    Log.error();
                } else {
                    fragment.threadsList.adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
