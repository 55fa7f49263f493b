/*
 * Click handler for a contact number that turns the number into a dial uri. It transfers to that
 * uri when the adapter is in pick mode, and otherwise places a direct call.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class NumberClickListener implements View.OnClickListener {
	final ContactInfoNumbersAdapter fragment;
	final ContactNumber contact;

	NumberClickListener(ContactInfoNumbersAdapter fragment,
			ContactNumber contact) {
		this.fragment = fragment;
		this.contact = contact;
	}

	@Override
	public final void onClick(final View view) {
		final String clickedNumber = contact.uri.getAddress();
		// The user part is "int" followed by the normalized number; the raw number is passed as
		// well.
		final SipUri dialUri = SipUri.obtain("int"
				+ MediaHandler.normalize(clickedNumber), "", clickedNumber, "");
		if (fragment.pickMode) {
			// Only the transfer path adds the host to the uri.
			final SipUri sipUri = VippieApplication.addHost(dialUri);
			new StringBuilder()
					.append("ContactInfoActivity: transfer to gsm: ")
					.append(sipUri.toString());
			Log.debug();
			fragment.transferToVoip(sipUri);
		} else {
			final Context context = fragment.context;
			VippieApplication.callDirect(dialUri);
		}
	}
}
