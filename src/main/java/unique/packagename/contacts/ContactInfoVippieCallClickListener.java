/*
 * Handles a tap on a row's freeCall button. It builds a SipUri from the row's number, or from the
 * found user's data when there is one. It then returns the URI through transferToVoip in pick
 * mode, or starts a call with mode 1.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;
import unique.packagename.util.StringUtils;

final class ContactInfoVippieCallClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final ContactNumber number;
    
    ContactInfoVippieCallClickListener(ContactInfoNumbersAdapter adapter, final ContactNumber number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(final View v) {
        String num = number.uri.getAddress();
        String dialnum = MediaHandler.normalizeNumber(num);
        String sipString = dialnum;
        String callLogUsername = num;
        SipUri uri = SipUri.obtain(sipString, "", callLogUsername, "");
        
        // With a found user, the login is always the first argument. The third is the user's phone
        // number, or the login when that is empty. Login 42 with an empty phone gives ("42", "",
        // "42", ""); with phone "+4812" it gives ("42", "", "+4812", "").
        if (adapter.foundUser != null) {
            String callLog = "";
            if (StringUtils.isEmpty(adapter.foundUser.phoneNumber)) {
                callLog = Integer.toString(adapter.foundUser.login);
                callLogUsername = callLog;
            } else {
                callLogUsername= adapter.foundUser.phoneNumber;
                callLog = Integer.toString(adapter.foundUser.login);
            }
            uri = SipUri.obtain(callLog, "", callLogUsername, "");
        }
        if (adapter.pickMode) {
            adapter.transferToVoip(uri);
        } else {
            VippieApplication.callWithMode(adapter.context, uri, 1);
        }
    }
}
