/*
 * Click handler that shows the buy section and then starts loading numbers.
 */
package unique.packagename.features.did;

import android.view.View;

final class ShowBuySectionListener implements View.OnClickListener {

	final DidActivity activity;
	
	ShowBuySectionListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showBuySection();
		activity.loadNumbers();
	}
}
