/*
 * Handles a tap on a number row's freeVideo button. It builds a SipUri from the row's number. If
 * the adapter has a found user, that user's login and dial number are used instead. In pick mode
 * the URI goes back to the caller through transferToVoip; otherwise a call is started with mode 2.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class ContactInfoCallNumberClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final ContactNumber number;

    ContactInfoCallNumberClickListener(ContactInfoNumbersAdapter adapter, ContactNumber number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(final View v) {
        // The raw address is kept for the third argument. Only the first argument gets the
        // normalized form.
        String num = number.uri.getAddress();
        String dialnum = MediaHandler.normalizeNumber(num);
        SipUri uri = SipUri.obtain(dialnum, "", num, "");
        // A found user replaces the number's URI entirely, whichever row was tapped.
        if (adapter.foundUser != null) {
            String sipString = Integer.toString(adapter.foundUser.login);
            String callLogUsername = adapter.foundUser.getDialNumber();
            uri = SipUri.obtain(sipString, "", callLogUsername, "");
        }
        // pickMode is fixed when the adapter is built, from activity.isPickingForTransfer.
        if (adapter.pickMode) {
            adapter.transferToVoip(uri);

        } else {
            Log.debug();
            VippieApplication.callWithMode(adapter.context, uri, 2);
        }
    }
}
