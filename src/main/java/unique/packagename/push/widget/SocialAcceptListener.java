package unique.packagename.push.widget;

import android.view.View;

/**
 * Forwards accept taps to the content's listener with address and display name.
 */
final class SocialAcceptListener implements View.OnClickListener {

    private final PushSocialContent content;

    SocialAcceptListener(PushSocialContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onAccept(content.address, content.displayName);
    }

}
