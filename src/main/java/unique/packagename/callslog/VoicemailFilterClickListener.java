/*
 * Click handler for the voicemail filter: it switches the fragment to view type 4, then marks that
 * button as selected.
 */
package unique.packagename.callslog;

import android.view.View;

import com.rcs.tamaapp.R;

final class VoicemailFilterClickListener implements View.OnClickListener {
	final CallLogFragment fragment;

	VoicemailFilterClickListener(final CallLogFragment callLogFragment) {
		fragment = callLogFragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.switchViewType(4);
		this.fragment.selectFilter(R.id.call_log_filter_voicemail);
	}
}
