/*
 * Orders voice messages newest first by parsing each startTime through
 * VoicemailListAdapter.parseDate. A failed parse is logged and treated as a missing date.
 * VoicemailListAdapter.sortByDate uses this comparator.
 */
package unique.packagename.callslog;

import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import unique.packagename.features.voicemail.VoiceMessage;

final class VoicemailDateComparator implements Comparator {

	VoicemailDateComparator(final VoicemailListAdapter adapter) {
		this.adapter = adapter;
	}
	
	private final VoicemailListAdapter adapter;

	@Override
	public final int compare(final Object lhs, final Object rhs)
	{
		// Elements that are not VoiceMessage instances throw ClassCastException here.
		return compareByDate((VoiceMessage) lhs, (VoiceMessage) rhs);
	}
	

	private static int compareByDate(final VoiceMessage lhs, final VoiceMessage rhs)
	{
		Date firstDate = null;
		Date secondDate = null;

		try {
			firstDate = VoicemailListAdapter.parseDate(lhs.startTime);
		} catch(ParseException exc) {
			Log.warn("VoicemailListAdapter error during compare: parsing date error ", exc);
		}
		try {
			secondDate = VoicemailListAdapter.parseDate(rhs.startTime);
		} catch(ParseException exc) {
			Log.warn("VoicemailListAdapter error during compare: parsing date error ", exc);
		}

		// Newest first; a date that fails to parse sorts after all others.
		if (firstDate == null || secondDate == null)
		{
			// If only lhs fails, the result is 1 - 0 = 1, so lhs goes after. If only rhs fails,
			// the result is -1. If both fail, the result is 0 and they count as equal.
			return (firstDate == null ? 1 : 0) - (secondDate == null ? 1 : 0);
		}
		// The arguments are swapped to reverse natural date order, so later dates come first.
		return secondDate.compareTo(firstDate);
	}
}
