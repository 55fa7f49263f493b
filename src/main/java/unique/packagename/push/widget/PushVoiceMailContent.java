/*
 * Fills the voice message popup and wires three buttons. The call and message listeners hold this
 * view and its listener, and VoiceMailListenListener calls the listener's onDismiss.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * New voice message popup (extras cl = caller address, cdn = display name): call back, message,
 * listen.
 */
public class PushVoiceMailContent extends PushNotificationView {

    final VoiceMailListener listener;
    String address;
    String displayName;

    public PushVoiceMailContent(Context context, VoiceMailListener listener) {
        super(context);
        this.listener = listener;
        findViewById(R.id.push_voicemail_call).setOnClickListener(new VoiceMailAcceptListener(this));
        findViewById(R.id.push_voicemail_message).setOnClickListener(new VoiceMailRejectListener(this));
        findViewById(R.id.push_voicemail_listen).setOnClickListener(new VoiceMailListenListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_voice_mail;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        // address comes from cl and stays null until this method runs. The name shown falls back
        // to it when cdn is missing, and the avatar always uses it.
        address = extras.getStringExtra("cl");
        displayName = extras.getStringExtra("cdn");
        ((TextView) findViewById(R.id.push_voicemail_name)).setText(displayName != null ? displayName : address);
        setAvatar((ImageView) findViewById(R.id.push_voicemail_avatar), address);
    }

}
