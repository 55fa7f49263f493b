/*
 * Click listener that starts DidActivity, building the intent from the application context and
 * launching it through the stored RechargeActivity.
 */
package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.did.DidActivity;

final class RechargeDidClickListener implements View.OnClickListener {
	
	final RechargeActivity activity;

	RechargeDidClickListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		activity.startActivity(new Intent(activity.getApplicationContext(), DidActivity.class));
	}
}
