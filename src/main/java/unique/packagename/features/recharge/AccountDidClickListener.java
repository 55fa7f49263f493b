/*
 * Click listener that starts DidActivity from the stored AccountFragmentActivity; the intent is
 * built with the application context, while the activity itself launches it.
 */
package unique.packagename.features.recharge;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.did.DidActivity;

final class AccountDidClickListener implements View.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountDidClickListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v ) {
		activity.startActivity(new Intent(activity.getApplicationContext(), DidActivity.class));
	}
	
}
