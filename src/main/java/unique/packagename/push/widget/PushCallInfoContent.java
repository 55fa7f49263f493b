/*
 * Builds the missed-call popup from a push intent. The constructor wires three buttons to listener
 * objects that each hold this view. setNotificationContentFromIntent later fills address and
 * displayName, which those listeners read when tapped.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * Missed call popup (extras cl = caller address, cdn = display name): video call, audio call and
 * message buttons.
 */
public class PushCallInfoContent extends PushNotificationView {

    final CallInfoListener listener;
    String address;
    String displayName;

    public PushCallInfoContent(Context context, CallInfoListener listener) {
        super(context);
        this.listener = listener;
        findViewById(R.id.push_call_info_call).setOnClickListener(new CallInfoCallListener(this));
        findViewById(R.id.push_call_info_audio).setOnClickListener(new CallInfoInfoListener(this));
        findViewById(R.id.push_call_info_message).setOnClickListener(new CallInfoMessageListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_call_info;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        address = extras.getStringExtra("cl");
        // The name line falls back to the address when cdn is missing. The avatar is always looked
        // up by address.
        displayName = extras.getStringExtra("cdn");
        ((TextView) findViewById(R.id.push_call_info_name)).setText(displayName != null ? displayName : address);
        setAvatar((ImageView) findViewById(R.id.push_call_info_avatar), address);
    }

}
