/*
 * Runnable posted when a search finds a user. It acts only if the dialpad's prepared number still
 * equals the user's phone number with everything but digits and dots removed. On a match it resets
 * the listener's search, if a listener is set, and puts the phone_type_free string into the
 * dialpad; a stale result is only logged.
 */
package unique.packagename.dialer.widget;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.features.search.FoundUser;

final class UserFoundTask implements Runnable {
    final DialpadSearchCallback owner;
    final FoundUser user;
    
    UserFoundTask(DialpadSearchCallback owner, FoundUser user) {
        this.owner = owner;
        this.user = user;
    }
    
    @Override
    public final void run() {
		// ignore results for a number that is no longer on the dialpad
		boolean stillFresh = owner.dialpad.getPreparedDialpadNumber().equals(user.phoneNumber.replaceAll("[^\\d.]", ""));
        if (stillFresh) {
			if (null != owner.dialpad.listener) {
				owner.dialpad.listener.onSearchReset();
			}

			String text = owner.dialpad.getResources().getString(R.string.phone_type_free);
			owner.dialpad.setTextToDialpad(text);
        } else {
            Log.debug();
        }
    }
}
