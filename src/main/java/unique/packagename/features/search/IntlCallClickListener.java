/*
 * Opens the messages screen for a contact number. The SIP user is "int" followed by the normalized
 * address, and the raw address is passed as the third argument of SipUri.obtain, with empty second
 * and fourth arguments.
 */
package unique.packagename.features.search;

import android.content.Context;
import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class IntlCallClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	final ContactNumber number;
	
	IntlCallClickListener(final UserAddActivity activity, final ContactNumber number) {
		this.activity = activity;
		this.number = number;
	}
	
	public final void onClick(final View view) {
		final Uri uri = this.number.uri;
		final String address = uri.getAddress();
		VippieApplication.openMessages((Context) this.activity.context, (Uri) SipUri.obtain("int" + MediaHandler.normalizeNumber(address), "", address, ""));
	}
}
