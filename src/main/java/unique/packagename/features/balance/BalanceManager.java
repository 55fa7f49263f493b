/*
 * Holds the latest Balance, the BonusList and a set of listeners. refresh and getBalance start a
 * BalanceFetchThread, which fills balance and bonuses and then calls the notify methods. Callers
 * can either register a listener or poll getBalance.
 */
package unique.packagename.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.features.balance.bonus.BonusList;

public final class BalanceManager implements BalanceProvider {

    /**
     * Monitor for balance, shared by the fetch thread and callers.
     */
    final Integer lock = 0;
    Balance balance;

    BonusList bonuses = new BonusList();
    /**
     * Copy-on-write set: each listener is held once, and adds or removes during a notification
     * don't change the pass already running.
     */
    private CopyOnWriteArraySet listeners;

    public BalanceManager() {
        balance = null;
        listeners = new CopyOnWriteArraySet();
    }

    // listeners
    public final void addListener(final BalanceListener aListener) {
        if (aListener != null) {
            listeners.add(aListener);
        }
    }

    public final void removeListener(final BalanceListener aListener) {
        if (aListener != null) {
            listeners.remove(aListener);
        }
    }

    // constant type is defined in {@link BalanceConstants}.
    public final void refresh(final int type) {
        switch (type) {
            case BalanceConstants.REFRESH: {
                fetchBalance();
                break;
            }
            // Any type other than REFRESH is ignored without error.
            default: {
                // nothing
                break;
            }
        }
    }

    // fetch
    private void fetchBalance() {
        new BalanceFetchThread(this).start();
    }

    // listeners notification
    final void notifyBonusesChanged(final CopyOnWriteArrayList items) {
        final Iterator<BalanceListener> i = listeners.iterator();
        while (i.hasNext()) {
            BalanceListener listener = i.next();
            listener.onBonusesChanged(items);
        }
    }

    final void notifyBalanceChanged(final Balance aBalance) {
        final Iterator<BalanceListener> i = listeners.iterator();
        while (i.hasNext()) {
            BalanceListener listener = i.next();
            listener.onBalanceChanged(aBalance);
        }
    }

    // data
    @Override
    public final Balance getBalance() {
        // While balance is null, each call starts another fetch thread. The call returns whatever
        // balance holds at that moment, which is null unless an earlier fetch has just finished.
        if (balance == null) {
            fetchBalance();
        }
        synchronized (lock) {
            return balance;
        }
    }

}
