/*
 * Starts a search from the search field. It shows the searching message and stores the lower-cased
 * text as pendingNumber. For three or more characters it hides the keyboard, empties the current
 * results and hands the term to searchController; shorter input gets a toast.
 */
package unique.packagename.features.search;

import android.view.View;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.util.StringUtils;

final class SearchClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	
	SearchClickListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.searchMsg.setVisibility(View.VISIBLE);
		this.activity.searchMsg.setText((int)R.string.add_searching);
		this.activity.pendingNumber = this.activity.searchText.getText().toString();
		this.activity.pendingNumber = this.activity.pendingNumber.toLowerCase();
		// For example "ab" is rejected and "abc" searches; the searching message stays visible
		// either way.
		if (!StringUtils.isEmpty(this.activity.pendingNumber) && this.activity.pendingNumber.length() >= 3) {
			this.activity.searchText.clearFocus();
			this.activity.hideKeyboard();
			final SearchResultsAdapter adapter = this.activity.resultsAdapter;
			if (adapter.results != null) {
				adapter.results.clear();
				adapter.notifyDataSetChanged();
			}
			this.activity.searchController.search(this.activity.pendingNumber);
		}
		else {
			Toast.makeText(this.activity.context, (int)R.string.add_min_char, Toast.LENGTH_LONG).show();
		}
	}
}
