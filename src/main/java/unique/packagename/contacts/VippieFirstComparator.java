/*
 * Orders contact numbers so that those whose normalized address the media handler reports as a
 * Vippie user sort before the rest; each comparison makes two such lookups.
 */
package unique.packagename.contacts;

import java.util.Comparator;

import com.jalvatra.contacts.ContactNumber;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

final class VippieFirstComparator implements Comparator {
	private VippieFirstComparator() {
	}

	VippieFirstComparator(final byte unused) {
		this();
	}

	@Override
	public final int compare(final Object object1, final Object object2) {
		final ContactNumber number1 = (ContactNumber) object1;
		final ContactNumber number2 = (ContactNumber) object2;
		final String normalized1 = MediaHandler.normalize(number1.uri
				.getAddress());
		final String normalized2 = MediaHandler.normalize(number2.uri
				.getAddress());
		boolean vippie1 = VippieApplication.getSipService()
				.getMediaHandler().isVippieUser(normalized1);
		boolean vippie2 = VippieApplication.getSipService()
				.getMediaHandler().isVippieUser(normalized2);
		if (vippie1 && vippie2) {
			// Two Vippie users count as equal, so -1 or 1 results only when exactly one of the two
			// is a Vippie user.
			vippie1 = (vippie2 = false);
		}
		return vippie1 ? -1 : (vippie2 ? 1 : 0);
	}
}
