/*
 * Click listener that opens the bonus screen, handing the activity's activityContext field, not
 * the activity itself, to AccountFragmentActivity.openBonusActivity.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class AccountContextClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountContextClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		AccountFragmentActivity.openBonusActivity(activity.activityContext);
	}

}
