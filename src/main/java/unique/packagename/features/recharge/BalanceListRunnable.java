/*
 * Carries a bonus list from RechargeBalanceListener.onBonusesChanged, so the handler it is posted
 * to can apply the list to the owner's RechargeActivity on that handler's thread.
 */
package unique.packagename.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the bonus account list to RechargeActivity.updateBonusList when run.
 */
final class BalanceListRunnable implements Runnable {
	
	final RechargeBalanceListener owner;
	
	final CopyOnWriteArrayList accounts;

	BalanceListRunnable(final RechargeBalanceListener owner, final CopyOnWriteArrayList accounts) {
		this.owner = owner;
		this.accounts = accounts;
	}

	@Override
	public final void run() {
		RechargeActivity.updateBonusList(owner.activity, accounts);
	}
}
