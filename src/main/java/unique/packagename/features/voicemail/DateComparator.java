/*
 * Orders voice messages newest first for the list adapter, which sorts its items with this
 * comparator when it is built. Each start time is parsed through the adapter's static date parser,
 * and a parse failure is logged and treated as a missing date.
 */
package unique.packagename.features.voicemail;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import com.jalvatra.util.Log;

final class DateComparator implements Comparator{
	final VoicemailListAdapter adapter;
	
	DateComparator(VoicemailListAdapter parent){
		adapter = parent;
	}
	
	@Override
	public final int compare(final Object o1, final Object o2) {
		final VoiceMessage c1 = (VoiceMessage)o1;
		final VoiceMessage c2 = (VoiceMessage)o2;

		return compareByDate(c1, c2);
	}

	/**
	 * Newest first: 1 when c1 is earlier than c2, -1 when later, 0 for equal dates. Messages
	 * whose date fails to parse sort after all others.
	 */
	private static int compareByDate(final VoiceMessage c1, final VoiceMessage c2){
		int dateSortResult = 1;
		
		Date c1Date = null;
		Date c2Date = null;				
		try {
			c1Date = VoicemailListAdapter.parseDate(c1.startTime);
		} catch (ParseException e) {
			Log.warn("VoicemailListAdapter error during compare: parsing date error ", e);
		}
		try {
			c2Date = VoicemailListAdapter.parseDate(c2.startTime);
		} catch (ParseException e) {
			Log.warn("VoicemailListAdapter error during compare: parsing date error ", e);
		}
		if (c1Date == null || c2Date == null) {
			// Example: when c1 fails to parse and c2 parses, this gives 1 - 0 = 1, so c1 sorts
			// after c2. When both fail, it gives 0 and they stay tied.
			dateSortResult = (c1Date == null ? 1 : 0) - (c2Date == null ? 1 : 0);
		} else {
			dateSortResult = c2Date.compareTo(c1Date);
		}
		
		return dateSortResult;
	}

}
