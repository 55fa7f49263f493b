package unique.packagename.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvatra.messages.ChatMessage;
import com.rcs.tamaapp.R;

import unique.packagename.messages.row.MessageRowHolder;

/**
 * Rows of a direct conversation: incoming and outgoing messages with avatar, date and delivery
 * icons. The row content (text or attachment) is bound by the row's AttachmentListener.
 */
public class ConversationAdapter extends MessagesAdapter {

    public ConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage msg = getEntry(position);
        final View view;
        final MessageRowHolder holder;
        // The view type follows the direction, so a recycled view has the layout this row needs.
        if (convertView == null) {
            view = inflater.inflate(getItemType(position), parent, false);
            holder = MessageRowHolder.fromView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageRowHolder) view.getTag();
        }
        holder.messageLayout.setClickable(false);
        holder.attachmentImage.setTag(Integer.valueOf(position));
        holder.position = position;

        setupEventActions(view, msg);
        loadAvatar(holder.avatarImage, msg);
        bindStatusText(holder, msg);
        updateStatusIcons(holder, msg);
        return view;
    }

    @Override
    public int getOutgoingViewType() {
        return R.layout.groupchat_message_outgoing_list_row;
    }

    @Override
    public int getIncomingViewType() {
        return R.layout.groupchat_message_incoming_list_row;
    }
}
