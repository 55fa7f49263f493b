/*
 * On click, empties the fragment's search field by setting its text to an empty string.
 */
package unique.packagename.contacts;

import android.view.View;

/**
 * Listens to the search clear button click.
 */
final class ClearSearchClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	ClearSearchClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.searchField.setText("");
	}
}
