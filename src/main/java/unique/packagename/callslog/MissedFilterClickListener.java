/*
 * Click handler for the missed filter: it switches the fragment to view type 3, then marks that
 * button as selected.
 */
package unique.packagename.callslog;

import android.view.View;

import com.rcs.tamaapp.R;

final class MissedFilterClickListener implements View.OnClickListener {
	final CallLogFragment fragment;

	MissedFilterClickListener(final CallLogFragment callLogFragment) {
		fragment = callLogFragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.switchViewType(3);
		this.fragment.selectFilter(R.id.call_log_filter_missed);
	}
}
