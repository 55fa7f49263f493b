/*
 * Hides the DetailsActivity keyboard first, then opens the sex popup anchored to the view that was
 * clicked.
 */
package unique.packagename.features.profile;

import android.view.View;

final class DetailsClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsClickListener(final DetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.hideKeyboard();
		DetailsActivity.showSexPopup(this.activity, view);
	}
}
