/*
 * Turns each change of the search text into a contact-list filter: the fragment's filterText and
 * clear button are updated, then the list gets the new filter. Only onTextChanged does work, and
 * the search query and collapse listeners call it directly with their own text.
 */
package unique.packagename.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filter watcher. Invoked whenever filter text changes.
 */
final class FilterTextWatcher implements TextWatcher {
	final ContactsFragment fragment;

	private FilterTextWatcher(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	FilterTextWatcher(ContactsFragment fragment, byte unused) {
		this(fragment);
	}

	/**
	 * @see TextWatcher#afterTextChanged(Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {}

	/**
	 * @see TextWatcher#beforeTextChanged(CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * Refresh contacts view.
	 * @see TextWatcher#onTextChanged(CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text is stored as null rather than as an empty string, and it hides the clear
		// button.
		if (s.length() == 0) {
			fragment.clearButton.setVisibility(View.INVISIBLE);
			fragment.filterText = null;
		} else {
			fragment.filterText = s.toString();
			if (fragment.clearButton.getVisibility() != View.VISIBLE) {
				fragment.clearButton.setVisibility(View.VISIBLE);
			}
		}
		fragment.contactsList.setFilter(fragment.filterText);
	}
}
