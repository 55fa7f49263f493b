package unique.packagename.dialer;

import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceListener;

/**
 * Posts balance text as message 5 so DialerFragmentHandler updates the button. The balance must be
 * non-null.
 */
final class DialerFragmentBalanceListener implements BalanceListener {
	final DialerFragment fragment;

	DialerFragmentBalanceListener(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBalanceChanged(Balance balance) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(5, balance.text));
	}

	@Override
	public void onBonusesChanged(CopyOnWriteArrayList bonuses) {
	}
}
