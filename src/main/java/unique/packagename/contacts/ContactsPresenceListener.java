/*
 * Reacts to SIP presence events for the contacts fragment. A reset or loss of presence reloads the
 * contact list. An update compares the received last-change stamp with the one the feature manager
 * holds for that user, and asks the manager to schedule a check when they differ. Instances are
 * built through the package-private constructor with the byte argument, which delegates to the
 * private one.
 */
package unique.packagename.contacts;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarManager;

/**
 * Presence listener of the ContactsFragment.
 */
final class ContactsPresenceListener implements com.jalvatra.sip.PresenceListener {
	final ContactsFragment fragment;

	private ContactsPresenceListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	/** Refresh contacts. */
	@Override
	public final void onPresenceReset() {
		ContactsFragment.requestReload(fragment);
	}

	/** Refresh contacts. */
	@Override
	public final void onPresenceLost() {
		ContactsFragment.requestReload(fragment);
	}

	/**
	 * Check whether alc has changed.
	 * @param uri SIP uri for which the presence state was received
	 */
	@Override
	public final void onPresenceUpdate(SipUri uri, String alc) {
		try {
			AvatarManager m = VippieApplication.getSipService().getFeatureManager();
			String myalc = m.getLastChange(uri.user);
			// Both stamps have each 'T' replaced by a space, so a stamp written with a T separator
			// matches one written with a space.
			alc = alc.replace("T", " ");
			myalc = myalc.replace("T", " ");
			new StringBuilder("ContactsActivity: onPresenceHasAlc: alc from note is ").append(alc)
					.append("last alc is ").append(myalc);
			Log.debug();

			// An empty received stamp never triggers a check, even when it differs from the stored
			// one.
			if (!myalc.equals(alc) && !alc.equals("")) {
				Log.debug();
				m.scheduleCheck();
			} else {
				Log.debug();
			}

		} catch (Exception e) {
			Log.trace("ContactsActivity: onPresenceHasAlc: error with alc= " + alc + " ", e);
		}
	}

	ContactsPresenceListener(ContactsFragment fragment, byte unused) {
		this(fragment);
	}
}
