/*
 * Click listener that opens the top-up pop-up through the static RechargeActivity.openTopUpPopUp
 * for its stored activity.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class RechargeButtonListener implements View.OnClickListener {
	
	final RechargeActivity activity;
	
	RechargeButtonListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		RechargeActivity.openTopUpPopUp(activity);
	}

}
