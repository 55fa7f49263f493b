/*
 * Click listener that builds a SipUri from its stored user and domain, with the other two parts
 * empty, and starts a call in mode 1 from the activity's context.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;

final class SipUriCallModeOneListener implements View.OnClickListener {
    final ContactInfoActivity activity;
    final String user;
    final String domain;
    
    SipUriCallModeOneListener(ContactInfoActivity activity, String user,
            String domain) {
        super();
        this.activity = activity;
        this.user = user;
        this.domain = domain;
    }

    @Override
    public final void onClick(View v) {
        VippieApplication.callWithMode(activity.context, SipUri.obtain(
            user, "", domain, ""), 1);
    }
}
