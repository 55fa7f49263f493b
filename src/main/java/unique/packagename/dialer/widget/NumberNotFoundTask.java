package unique.packagename.dialer.widget;

import com.jalvatra.util.Log;

/**
 * Posted when a lookup finds nothing. Only digits and dots survive the comparison, so "+1 555-010"
 * compares as "1555010".
 */
final class NumberNotFoundTask implements Runnable {
	final DialpadSearchCallback owner;
	final String text;

	NumberNotFoundTask(DialpadSearchCallback owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
    public final void run() {
		// ignore results for a number that is no longer on the dialpad
		boolean stillFresh = owner.dialpad.getPreparedDialpadNumber().equals(text.replaceAll("[^\\d.]", ""));
		// For a fresh result, clears the dialpad, records the number through setNonVippieUser,
		// then asks the rate service for its rate.
		if (stillFresh) {
            owner.dialpad.setTextToDialpad("");
			owner.dialpad.searchEngine.setNonVippieUser(text);
			owner.dialpad.checkRate(text);
		} else {
			Log.debug();
		}
	}
}
