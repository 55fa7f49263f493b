/*
 * Fills the one-to-one message popup from a push and wires its six buttons; each listener gets
 * this view and can read address, displayName, messageInput or sendAt from it. The send button is
 * switched through enableSend and disableSend, and MessageTextWatcher is attached to the input
 * with this view. messageText turns a subtype code into the line shown, and the group message
 * popup reuses it.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.push.PushTypeResolver;

/**
 * One-to-one message popup (extras key, cl = sender login, cdn = display name, msg = text): reply
 * field with send, open chat, audio and video call, close.
 */
public class PushMessageContent extends PushNotificationView {

    final MessageListener listener;
    final Context context;
    String address;
    String displayName;
    /** Conversation type opened by the chat button: 0, a one-to-one chat. */
    int sendAt = 0;
    EditText messageInput;
    private TextView sendButton;

    public PushMessageContent(Context context, MessageListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        messageInput = (EditText) findViewById(R.id.push_message_input);
        sendButton = (TextView) findViewById(R.id.push_message_send);
        messageInput.addTextChangedListener(new MessageTextWatcher(this));
        sendButton.setOnClickListener(new MessageSendListener(this));
        findViewById(R.id.push_message_open).setOnClickListener(new MessageActionListener(this));
        findViewById(R.id.push_message_call).setOnClickListener(new MessageCallListener(this));
        findViewById(R.id.push_message_video_call).setOnClickListener(new MessageDeleteListener(this));
        findViewById(R.id.push_message_close).setOnClickListener(new MessageCloseListener(this));
        // Send begins disabled while the input is still empty.
        disableSend();
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_message;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        // address is cl, the sender's login. The name line falls back to it when cdn is missing,
        // and the avatar always uses it.
        address = extras.getStringExtra("cl");
        displayName = extras.getStringExtra("cdn");
        ((TextView) findViewById(R.id.push_message_name)).setText(displayName != null ? displayName : address);
        ((TextView) findViewById(R.id.push_message_text)).setText(
                messageText(context, PushTypeResolver.subtypeCode(extras.getStringExtra("key")), extras.getStringExtra("msg")));
        setAvatar((ImageView) findViewById(R.id.push_message_avatar), address);
    }

    /** The text for a message subtype: -1 text, 0 photo, 1 video, 2 audio, 3 location. */
    static String messageText(Context context, int subtype, String text) {
        // Subtype 0 returns the photo string and ignores text. -1, or any code outside 0 to 3,
        // returns the text itself, or "" when text is null.
        switch (subtype) {
        case 0:
            return context.getString(R.string.push_message_photo);
        case 1:
            return context.getString(R.string.push_message_video);
        case 2:
            return context.getString(R.string.push_message_audio);
        case 3:
            return context.getString(R.string.push_message_location);
        default:
            return text != null ? text : "";
        }
    }

    /**
     * These two methods are package-private, so they are reachable from the listener classes
     * created in this package.
     */
    final void enableSend() {
        sendButton.setEnabled(true);
    }

    final void disableSend() {
        sendButton.setEnabled(false);
    }

}
