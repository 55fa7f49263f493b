/*
 * Opens contact info for a tapped result by fetching the FoundUser at that position from the
 * results adapter, whose list must match the rows shown.
 */
package unique.packagename.features.search;

import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener
{
	final UserAddActivity activity;
	
	ResultItemClickListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		UserAddActivity.openContactInfo(this.activity, (FoundUser)this.activity.resultsAdapter.getItem(position));
	}
}
