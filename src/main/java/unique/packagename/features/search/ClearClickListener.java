/*
 * Empties the search field and then resets the state handler to state 1 when its view is clicked.
 */
package unique.packagename.features.search;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	
	ClearClickListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final View view) {
		this.activity.searchText.setText((CharSequence)"");
		this.activity.stateHandler.setState(1);
	}
}
