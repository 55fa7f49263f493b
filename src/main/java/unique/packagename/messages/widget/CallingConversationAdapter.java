/*
 * Rows of the conversation shown during a call: the base adapter inflates and binds each row, and
 * the avatar is then hidden.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unique.packagename.messages.row.MessageRowHolder;

/**
 * Conversation rows for the chat shown during a call: compact, without avatars.
 */
public final class CallingConversationAdapter extends ConversationAdapter {

    public CallingConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        MessageRowHolder holder = (MessageRowHolder) view.getTag();
        // This runs after every bind, because the base adapter loads the avatar again into
        // recycled rows; layouts without an avatar view are skipped.
        if (holder.avatarImage != null) {
            holder.avatarImage.setVisibility(View.GONE);
        }
        return view;
    }
}
