/*
 * Runnable posted by RechargeBalanceListener that writes the captured balance's text into the
 * activity through setBalanceText.
 */
package unique.packagename.features.recharge;

import unique.packagename.features.balance.Balance;

final class RechargeBalanceRefreshRunnable implements Runnable {
	
	final RechargeBalanceListener owner;
	
	final Balance balance;

	RechargeBalanceRefreshRunnable(final RechargeBalanceListener owner, final Balance balance) {
		this.owner = owner;
		this.balance = balance;
	}
	
	@Override
	public final void run() {
		owner.activity.setBalanceText(balance.text);
	}
}
