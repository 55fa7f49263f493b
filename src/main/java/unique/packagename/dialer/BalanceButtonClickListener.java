/*
 * Opens AccountFragmentActivity from the activity hosting DialerFragment when the balance button
 * is clicked; the clicked view is not used.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import unique.packagename.features.recharge.AccountFragmentActivity;

final class BalanceButtonClickListener implements View.OnClickListener {
	final DialerFragment fragment;

	BalanceButtonClickListener(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), AccountFragmentActivity.class));
	}
}
