/*
 * Click listener that opens the top-up pop-up by passing its stored AccountFragmentActivity to the
 * static openTopUpPopUp method.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		AccountFragmentActivity.openTopUpPopUp(activity);
	}

}
