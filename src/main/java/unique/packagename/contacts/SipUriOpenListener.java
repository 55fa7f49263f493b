/*
 * Click listener that builds a SipUri from its stored user and domain, with the other two parts
 * empty, and opens the message screen for it, behaving the same as SipUriChatListener.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;

final class SipUriOpenListener implements View.OnClickListener {
    final ContactInfoActivity activity;
    final String user;
    final String domain;

    SipUriOpenListener(ContactInfoActivity activity, String user,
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
