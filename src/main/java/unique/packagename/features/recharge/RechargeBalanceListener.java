/*
 * Balance listener for RechargeActivity that wraps each balance or bonus update in a runnable
 * posted to activity.handler, so the views change on the handler's thread rather than the
 * caller's.
 */
package unique.packagename.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceListener;

final class RechargeBalanceListener implements BalanceListener {
	
	final RechargeActivity activity;
	
	RechargeBalanceListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBalanceChanged(final Balance balance) {
		activity.handler.post(new RechargeBalanceRefreshRunnable(this, balance));
	}

	@Override
	public final void onBonusesChanged(final CopyOnWriteArrayList bonuses) {		
		activity.handler.post(new BalanceListRunnable(this, bonuses));
	}
}
