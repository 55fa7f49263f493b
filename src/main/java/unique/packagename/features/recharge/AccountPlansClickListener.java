/*
 * Click listener that opens PlansFragmentActivity, building the intent from the activity's
 * activityContext field and starting it through the activity itself.
 */
package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.plans.PlansFragmentActivity;

final class AccountPlansClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountPlansClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		final Intent intent;
		intent = new Intent(activity.activityContext, PlansFragmentActivity.class);
		activity.startActivity(intent);
	}

}
