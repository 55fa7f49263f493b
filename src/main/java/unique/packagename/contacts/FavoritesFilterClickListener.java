/*
 * Handles a click on the favorites filter button by applying the fragment's favorite filter and
 * marking that button as the selected filter.
 */
package unique.packagename.contacts;

import android.view.View;

import com.rcs.tamaapp.R;

final class FavoritesFilterClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	FavoritesFilterClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.applyFavoriteFilter();
		ContactsFragment.selectFilterButton(fragment, R.id.contacts_filter_favorites);
	}
}
