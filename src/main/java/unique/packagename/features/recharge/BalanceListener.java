/*
 * Bridges balance provider callbacks to the account screen: each balance or bonus change is
 * wrapped in a runnable and posted to the activity's handler, so the view updates run on the UI
 * thread.
 */
package unique.packagename.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.features.balance.Balance;

final class BalanceListener implements unique.packagename.features.balance.BalanceListener {

    final AccountFragmentActivity activity;

    BalanceListener(AccountFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBalanceChanged(Balance balance) {
        activity.handler.post(new BalanceCallbackRunnable(this, balance));
    }

    @Override
    public final void onBonusesChanged(CopyOnWriteArrayList bonuses) {
        activity.handler.post(new AccountListRunnable(this, bonuses));
    }
}
