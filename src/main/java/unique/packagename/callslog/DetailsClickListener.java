/*
 * Click handler bound to one call-log entry; a click opens that entry's contact information
 * through CallLogFragment, using the array adapter's context.
 */
package unique.packagename.callslog;

import android.view.View;

final class DetailsClickListener implements View.OnClickListener {

	final com.jalvatra.calls.CallsLogEntry entry;
	final CallLogArrayAdapter adapter;
	
	DetailsClickListener(CallLogArrayAdapter adapter, com.jalvatra.calls.CallsLogEntry entry) {
		super();
		this.adapter = adapter;
		this.entry = entry;		
	}
	
	@Override
	public final void onClick(View view) {
		CallLogFragment.openContactInfo(entry, adapter.context);
	}
}
