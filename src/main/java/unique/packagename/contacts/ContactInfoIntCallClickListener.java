/*
 * Handles a tap on a row's intSms button. It prefixes "int" to the normalized number and opens the
 * messages screen with the resulting URI. Neither pickMode nor a found user changes this path.
 */
package unique.packagename.contacts;

import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class ContactInfoIntCallClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final ContactNumber number;

    ContactInfoIntCallClickListener(ContactInfoNumbersAdapter adapter, final ContactNumber number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(final View v) {
        String num = number.uri.getAddress();
        // If normalizeNumber gives "4812345", the user part becomes "int4812345". The third
        // argument keeps the raw address.
        String dialnum = "int"+MediaHandler.normalizeNumber(num);
        String sipString = dialnum;
        String callLogUsername = num;
        SipUri uri = SipUri.obtain(sipString, "", callLogUsername, "");
        VippieApplication.openMessages(adapter.context, uri);
    }
}
