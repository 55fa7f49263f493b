/*
 * Handles a tap on a row's freeSms button. It builds a SipUri from the row's number, or from the
 * found user's login and dial number when there is one. It always passes that URI to
 * handleDialAction with mode 2; pickMode is not checked here.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class ContactInfoSmsNumberClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final ContactNumber number;
    
    ContactInfoSmsNumberClickListener(ContactInfoNumbersAdapter adapter, ContactNumber number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(final View v) {
      String num = number.uri.getAddress();
      String dialnum = MediaHandler.normalizeNumber(num);
        Log.debug();
        SipUri uri = SipUri.obtain(dialnum, "", num, "");
        // A found user replaces the URI built above, so the row's own number is not used at all.
        if (adapter.foundUser != null) {
            String sipString = Integer.toString(adapter.foundUser.login);
            String callLogUsername = adapter.foundUser.getDialNumber();
            uri = SipUri.obtain(sipString, "", callLogUsername, "");
        }
        VippieApplication.handleDialAction(adapter.context, uri, 2);
    }
}
