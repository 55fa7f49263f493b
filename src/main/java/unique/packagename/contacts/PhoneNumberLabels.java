/*
 * Builds dialog labels and parallel uris for a contact's numbers, counts allowed numbers and picks
 * one uri to dial. All three go through isFlagged, which first checks the lowest bit of the allow
 * mask and then checks whether the number type is in typeFlags.
 */
package unique.packagename.contacts;

import android.content.Context;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.util.ArrayList;

/**
 * Helper class for creating number labels
 */
public final class PhoneNumberLabels {
	public String[] labels;
	public Uri[] uris;
	// Number types allowed when creating number labels
	private static final int[] typeFlags = new int[] { 1, 2, 3, 4, -1, 6 };

	/**
	 * Returns false whenever bit 0 of type is clear, whatever flag is; otherwise it is true only
	 * if flag occurs in typeFlags. With Integer.MAX_VALUE, type 3 passes and type 5 does not; with
	 * a mask of 2, nothing passes.
	 */
	private static boolean isFlagged(final int type, final int flag) {
		if ((type & 0x1) == 0)
			return false;

		boolean match = false;
		for (int m : typeFlags) {
			if (m == flag) {
				match = true;
				break;
			}
		}
		return match;
	}

	public final void buildLabels(final Context context,
			final Contact contact, final int allowTypes) {
		final ArrayList<String> displayLabels = new ArrayList<String>(10);
		final ArrayList<Uri> validUris = new ArrayList<Uri>(10);
		int phoneType;
		String label;
		for (ContactNumber number : contact.numbers) {
			phoneType = number.type;
			if (isFlagged(allowTypes, phoneType)) {
				switch (phoneType) {
				case 3:
					label = context.getResources().getString(
							R.string.phone_type_mobile);
					break;
				case 2:
					label = context.getResources().getString(
							R.string.phone_type_home);
					break;
				case 4:
					label = context.getResources().getString(
							R.string.phone_type_work);
					break;
				case 1:
					label = context.getResources().getString(
							R.string.phone_type_sip_uri);
					break;
				default:
					label = context.getResources().getString(
							R.string.phone_type_other);
					break;
				}
				final Uri uri = number.uri;
				validUris.add(uri);
				// A label equal to "SIP:" is replaced outright; every other label gets the address
				// appended after a space.
				if (label.equals("SIP:")) {
					label = "Call for free";
				} else {
					label = label + " " + uri.getAddress();
				}
				displayLabels.add(label);
				Log.debug();
			}
		}
		// Both arrays are replaced on each call and keep matching indexes.
		uris = new Uri[validUris.size()];
		validUris.toArray(uris);
		labels = new String[displayLabels.size()];
		displayLabels.toArray(labels);
	}

	public static int countFlagged(final Contact contact, final int type) {
		int matches = 0;
		for (ContactNumber number : contact.numbers) {
			if (isFlagged(type, number.type)) {
				matches++;
			}
		}
		return matches;
	}

	public static Uri findUri(final Contact contact, final int allowTypes) {
		Uri uri = null;
		// A primary number is used even if the mask would reject it. Otherwise the first flagged
		// number that is not type 1 is used, and null means no number qualifies.
		ContactNumber number = contact.getPrimaryNumber();
		if (number == null) {
			for (ContactNumber n : contact.numbers) {
				final int phoneType = n.type;
				// SIP numbers are skipped here
				if (isFlagged(allowTypes, phoneType) && phoneType != 0x1) {
					uri = n.uri;
					break;
				}
			}
		} else {
			uri = number.uri;
		}
		return uri;
	}
}
