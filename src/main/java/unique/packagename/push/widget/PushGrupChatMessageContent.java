package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.push.PushGcTypeResolver;

/**
 * Group chat message popup (extras key, gid = group id, gs = group subject, cl = sender login,
 * cdn = sender name, msg = text): reply field with send and open chat. The address is the group id.
 */
public class PushGrupChatMessageContent extends PushNotificationView {

    final MessageListener listener;
    final Context context;
    String address;
    String displayName;
    /** Conversation type opened by the chat button: 2, a group chat. */
    int sendAt = 2;
    EditText messageInput;

    public PushGrupChatMessageContent(Context context, MessageListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        messageInput = (EditText) findViewById(R.id.push_group_message_input);
        findViewById(R.id.push_group_message_send).setOnClickListener(new GroupMessageSendTextListener(this));
        findViewById(R.id.push_group_message_open).setOnClickListener(new GroupMessageSendListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_group_chat_message;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        address = extras.getStringExtra("gid");
        displayName = extras.getStringExtra("gs");
        String sender = extras.getStringExtra("cdn") != null ? extras.getStringExtra("cdn") : extras.getStringExtra("cl");
        ((TextView) findViewById(R.id.push_group_message_title)).setText(displayName != null ? displayName : sender);
        ((TextView) findViewById(R.id.push_group_message_sender)).setText(sender);
        ((TextView) findViewById(R.id.push_group_message_text)).setText(PushMessageContent.messageText(context,
                PushGcTypeResolver.gcSubtypeCode(extras.getStringExtra("key")), extras.getStringExtra("msg")));
        setAvatar((ImageView) findViewById(R.id.push_group_message_avatar), extras.getStringExtra("cl"));
    }

}
