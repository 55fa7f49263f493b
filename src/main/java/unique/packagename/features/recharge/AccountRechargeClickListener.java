package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

/**
 * Starts RechargeActivity, the in-app (store) recharge, from the account screen's offers entry.
 */
final class AccountRechargeClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountRechargeClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v ) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
	
}
