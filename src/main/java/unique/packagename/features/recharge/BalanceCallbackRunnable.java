/*
 * Runnable that, when run, shows a captured balance's text on the owning BalanceListener's
 * activity, so the update can be posted to a handler.
 */
package unique.packagename.features.recharge;

import unique.packagename.features.balance.Balance;

final class BalanceCallbackRunnable implements Runnable {
	
	final BalanceListener owner;
	
	final Balance balance;

	BalanceCallbackRunnable(final BalanceListener owner, final Balance balance) {
		this.owner = owner;
		this.balance = balance;
	}
	
	@Override
	public final void run() {
		owner.activity.showBalance(balance.text);
	}
}
