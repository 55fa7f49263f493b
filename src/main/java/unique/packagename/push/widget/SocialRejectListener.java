package unique.packagename.push.widget;

import android.view.View;

/**
 * Forwards reject taps to the content's listener with address and display name.
 */
final class SocialRejectListener implements View.OnClickListener {

    private final PushSocialContent content;

    SocialRejectListener(PushSocialContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onReject(content.address, content.displayName);
    }

}
