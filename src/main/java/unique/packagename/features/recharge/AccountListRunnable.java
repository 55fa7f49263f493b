package unique.packagename.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the account list to AccountFragmentActivity.showBonuses, wrapped as a Runnable for
 * posting.
 */
final class AccountListRunnable implements Runnable {
	
	final AccountBalanceListener owner;
	
	final CopyOnWriteArrayList accounts;

	AccountListRunnable(final AccountBalanceListener owner, final CopyOnWriteArrayList accounts) {
		this.owner = owner;
		this.accounts = accounts;
	}

	@Override
	public final void run() {
		AccountFragmentActivity.showBonuses(owner.activity, accounts);
	}
}
