/*
 * Handles a click on the Vippie filter button by turning the Vippie filter on and marking that
 * button as the selected filter.
 */
package unique.packagename.contacts;

import android.view.View;

import com.rcs.tamaapp.R;

final class VippieFilterClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	VippieFilterClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.applyVippieFilter(true);
		ContactsFragment.selectFilterButton(fragment, R.id.contacts_filter_vippie);
	}
}
