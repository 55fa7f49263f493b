/*
 * Click listener that finishes its TopUpPopUp whenever the bound view is clicked.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class TopUpPopUpCloseListener implements View.OnClickListener {
	
	final TopUpPopUp popUp;
	
	TopUpPopUpCloseListener(final TopUpPopUp popUp) {
		this.popUp = popUp;
	}

	@Override
	public final void onClick(final View v) {
		popUp.finish();
	}

}
