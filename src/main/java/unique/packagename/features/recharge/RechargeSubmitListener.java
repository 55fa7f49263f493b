/*
 * Click listener that opens the bonus screen through the static RechargeActivity.openBonusActivity
 * for its stored activity.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class RechargeSubmitListener implements View.OnClickListener {

	final RechargeActivity activity;
	
	RechargeSubmitListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		RechargeActivity.openBonusActivity(activity);
	}
	
}
