/*
 * Callbacks that BalanceManager invokes from its fetch thread after each parse.
 */
package unique.packagename.features.balance;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BalanceListener {
    void onBonusesChanged(final CopyOnWriteArrayList bonusItems);
    void onBalanceChanged(final Balance balance);
}
