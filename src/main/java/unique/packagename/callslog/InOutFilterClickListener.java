/*
 * Click handler for the in/out filter: it switches the fragment to view type 0, then marks that
 * button as selected.
 */
package unique.packagename.callslog;

import android.view.View;

import com.rcs.tamaapp.R;

final class InOutFilterClickListener implements View.OnClickListener {
	final CallLogFragment fragment;

	InOutFilterClickListener(final CallLogFragment callLogFragment) {
		fragment = callLogFragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.switchViewType(0);
		this.fragment.selectFilter(R.id.call_log_filter_in_out);
	}
}
