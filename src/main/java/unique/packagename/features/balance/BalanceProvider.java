package unique.packagename.features.balance;

/**
 * Source of the account balance and bonus list; results reach callers through listeners.
 */
public interface BalanceProvider {

    // listeners
    void addListener(BalanceListener listener);
    void removeListener(BalanceListener listener);

    // balance data
    Balance getBalance();

    /**
     * Constant is defined in {@link BalanceConstants}.
     * For example {@link BalanceConstants#REFRESH}.
     *
     * @param type the refresh type.
     * */
    void refresh(int type);
}
