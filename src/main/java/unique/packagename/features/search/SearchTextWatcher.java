/*
 * Shows the clear button while the search field has text and makes it invisible once the text is
 * empty; only onTextChanged does any work.
 */
package unique.packagename.features.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher
{
	final UserAddActivity activity;

	SearchTextWatcher(final UserAddActivity userAddActivity) {
		this.activity = userAddActivity;
	}
	
	@Override
	public final void afterTextChanged(final Editable editable) {
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
	}
	
	@Override
	public final void onTextChanged(final CharSequence s, final int n, final int n2, final int n3) {
		if (s.length() == 0) {
			this.activity.searchClear.setVisibility(View.INVISIBLE);
		}
		else if (this.activity.searchClear.getVisibility() != 0) {
			this.activity.searchClear.setVisibility(View.VISIBLE);
		}
	}
}
