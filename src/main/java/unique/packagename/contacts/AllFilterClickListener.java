/*
 * Handles a click on the "all" filter button by turning the Vippie filter off and marking that
 * button as the selected filter.
 */
package unique.packagename.contacts;

import android.view.View;

import com.rcs.tamaapp.R;

final class AllFilterClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	AllFilterClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.applyVippieFilter(false);
		ContactsFragment.selectFilterButton(fragment, R.id.contacts_filter_all);
	}
}
