/*
 * Click listener that opens PlansFragmentActivity, using the stored RechargeActivity both as the
 * intent's context and to start it.
 */
package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.plans.PlansFragmentActivity;

final class RechargePlansClickListener implements View.OnClickListener {
	final RechargeActivity activity;
	
	RechargePlansClickListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(activity, PlansFragmentActivity.class);
		activity.startActivity(intent);
	}

}
