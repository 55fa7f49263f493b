/*
 * Relays balance updates to the dialer's handler as message 5 carrying the balance text, so
 * DialerHandler does the styling and sets the balance button on the handler's own thread.
 */
package unique.packagename.dialer;

import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.features.balance.Balance;

final class BalanceListener implements unique.packagename.features.balance.BalanceListener {
	final DialerActivity activity;
	
	BalanceListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBalanceChanged(final Balance balance) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5, balance.text));
    }

    @Override
    public final void onBonusesChanged(final CopyOnWriteArrayList newBonuses) {
    	for (Object bonus : newBonuses) {
    	}
    }
	
}
