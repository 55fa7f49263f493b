/*
 * A click listener that opens the contact info for one calls log entry, using the context of the
 * cursor adapter that created it.
 */
package unique.packagename.callslog;

import android.view.View;


/**
 * Click listener for calls log entries.
 * 
 */
final class EntryClickListener implements View.OnClickListener {
	
	EntryClickListener(final CallLogCursorAdapter source, final com.jalvatra.calls.CallsLogEntry contact) {
		this.source = source;
		this.contact = contact;
	}

	private final CallLogCursorAdapter source;
	private final com.jalvatra.calls.CallsLogEntry contact;

	@Override
	public final void onClick(final View v) {
		CallLogFragment.openContactInfo(contact, source.context);
	}
}
