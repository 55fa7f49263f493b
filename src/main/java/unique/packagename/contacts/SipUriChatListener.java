/*
 * Click listener that builds a SipUri from its stored user and domain, with empty strings for the
 * other two parts, and opens the message screen for it from the activity's context.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;

final class SipUriChatListener implements View.OnClickListener {
    final ContactInfoActivity activity;
    final String user;
    final String domain;

    SipUriChatListener(ContactInfoActivity activity, String user,
                              String domain) {
        super();
        this.activity = activity;
        this.user = user;
        this.domain = domain;
    }

    @Override
    public final void onClick(View v) {
        SipUri sipUri = SipUri.obtain(user, "", domain, "");
        VippieApplication.openMessages(activity.context, sipUri);
    }
}
