/*
 * Click listener holding a user and a domain. On click it builds a SipUri from them, with empty
 * strings for the other two parts, and places a direct call through VippieApplication.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;

final class SipUriActionListener implements View.OnClickListener {
    final ContactInfoActivity activity;
    final String user;
    final String domain;

    SipUriActionListener(ContactInfoActivity activity, String user,
                              String domain) {
        super();
        this.activity = activity;
        this.user = user;
        this.domain = domain;
    }

    @Override
    public final void onClick(View v) {
        SipUri sipUri = SipUri.obtain(user, "", domain, "");
        Context context = activity.context;
        VippieApplication.callDirect(sipUri);
    }
}
