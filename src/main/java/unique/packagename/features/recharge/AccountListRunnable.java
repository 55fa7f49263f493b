package unique.packagename.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the account list to AccountFragmentActivity.updateBonusList, wrapped as a Runnable for
 * posting.
 */
final class AccountListRunnable implements Runnable {
	
	final BalanceListener owner;
	
	final CopyOnWriteArrayList accounts;

	AccountListRunnable(final BalanceListener owner, final CopyOnWriteArrayList accounts) {
		this.owner = owner;
		this.accounts = accounts;
	}

	@Override
	public final void run() {
		AccountFragmentActivity.updateBonusList(owner.activity, accounts);
	}
}
