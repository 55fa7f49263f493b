/*
 * Places a direct call for a contact number: the URI's user part goes through
 * MediaHandler.normalizeNumber, "int" is prefixed for the first argument, and the host, normalized
 * number and port fill the rest.
 */
package unique.packagename.features.search;

import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class IntlDialClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	final ContactNumber number;
	
	IntlDialClickListener(final UserAddActivity activity, final ContactNumber number) {
		this.activity = activity;
		this.number = number;
	}
	
	public final void onClick(final View view) {
		final Uri uri = this.number.uri;
		final String e = MediaHandler.normalizeNumber(uri.user);
		VippieApplication.callDirect(SipUri.obtain("int" + e, uri.host, e, uri.port));
	}
}
