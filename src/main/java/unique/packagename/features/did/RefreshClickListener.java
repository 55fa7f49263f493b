/*
 * Click handler that opens the activity's order dialog.
 */
package unique.packagename.features.did;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final DidActivity activity;
	
	RefreshClickListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showOrderDialog();
	}
}
