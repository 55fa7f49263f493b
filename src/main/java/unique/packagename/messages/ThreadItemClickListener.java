/*
 * Opens the conversation screen for a tapped thread and passes the thread type plus the extras
 * that screen needs to find the thread.
 */
package unique.packagename.messages;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messages.InvitationThread;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageThread;

final class ThreadItemClickListener implements AdapterView.OnItemClickListener {

    final MessagesThreadsFragment fragment;

    ThreadItemClickListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MessageThread t = (MessageThread) fragment.threadsList.adapter.getItem(position);
        MessagesThreadsFragment f = fragment;
        if (t != null) {
            Intent i = new Intent(f.getActivity(), MessagesFragmentActivity.class);
            BaseMessagesFragment.putMessagesTypeExtra(i, t.type);

            // A group thread (type 2) is addressed by its numeric thread id as a string, for
            // example 42 becomes "42". A one-to-one thread (type 0) is addressed by its display
            // name and the login of its last message. Any other type opens nothing.
            switch (t.type) {
            case 2:
                long threadId = ((InvitationThread) t).threadId;
                BaseMessagesFragment.putAddressExtra(i, String.valueOf(threadId));
                break;

            case 0:
                ChatMessage message = t.getLastMessage();
                BaseMessagesFragment.putLoginExtra(i, message.login);
                BaseMessagesFragment.putAddressExtra(i, t.displayName);
                break;

            default:
                return;
            }
            f.startActivity(i);
        }
    }
}
