package unique.packagename.messages.row;

import android.view.View;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;

import unique.packagename.messages.row.notification.NewGroupNotification;
import unique.packagename.messages.row.notification.NotificationRowHolder;
import unique.packagename.sip.GroupMessageType;

/**
 * A group notification row: it shows the stored notification text. The local "group created" row
 * is stored without text and gets the new-group text.
 */
final class NotificationRow extends AttachmentBase implements AttachmentListener {

    NotificationRow(ChatMessage message) {
        super(message);
    }

    @Override
    public void onAttachmentLongClick(View v) {
    }

    @Override
    public void onAttachmentClick(View v) {
        NotificationRowHolder holder = (NotificationRowHolder) v.getTag();
        String text = session.body;
        if ((text == null || text.length() == 0)
                && ((InstantMessage) session).type2 == GroupMessageType.NOTIFICATION_NEW_GROUP) {
            text = new NewGroupNotification().getText();
        }
        holder.textView.setText(text);
    }
}
