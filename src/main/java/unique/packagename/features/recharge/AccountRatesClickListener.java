/*
 * Click listener that starts RatesActivity with an intent built from the application context and
 * launched through the stored AccountFragmentActivity.
 */
package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.rates.RatesActivity;

final class AccountRatesClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountRatesClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v ) {
		activity.startActivity(new Intent(activity.getApplicationContext(), RatesActivity.class));
	}
	
}
