/*
 * Fills the contact-joined popup from cl and cdn and wires its call and message buttons to
 * SocialAcceptListener and SocialRejectListener. Both listeners hold this view and can read
 * address and displayName once setNotificationContentFromIntent has run.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * Contact joined popup (extras cl = the contact's address, cdn = display name): call or message.
 */
public class PushSocialContent extends PushNotificationView {

    final VoiceMailListener listener;
    final Context context;
    String address;
    String displayName;

    public PushSocialContent(Context context, VoiceMailListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        findViewById(R.id.push_social_call).setOnClickListener(new SocialAcceptListener(this));
        findViewById(R.id.push_social_message).setOnClickListener(new SocialRejectListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_social;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        // The joined text uses displayName, or the address when cdn is missing; the avatar is
        // looked up by address in both cases.
        address = extras.getStringExtra("cl");
        displayName = extras.getStringExtra("cdn");
        ((TextView) findViewById(R.id.push_social_text)).setText(
                context.getString(R.string.push_contact_joined, displayName != null ? displayName : address));
        setAvatar((ImageView) findViewById(R.id.push_social_avatar), address);
    }

}
