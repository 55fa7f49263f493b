package unique.packagename.callslog;

import android.view.View;

import com.jalvatra.calls.CallsLogEntryBase;

/**
 * Click listener for calls log entries.
 * 
 */
final class EntryClickListener implements View.OnClickListener {
	
	EntryClickListener(final CallLogCursorAdapter source, final CallsLogEntryBase contact) {
		this.source = source;
		this.contact = contact;
	}

	private final CallLogCursorAdapter source;
	private final CallsLogEntryBase contact;

	@Override
	public final void onClick(final View v) {
		CallLogFragment.openContactInfo(contact, source.context);
	}
}
