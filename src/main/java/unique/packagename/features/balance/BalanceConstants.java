package unique.packagename.features.balance;

/**
 * Refresh types passed to {@link BalanceProvider#refresh(int)}. BalanceManager fetches only for
 * {@link #REFRESH}, so every occasion that should fetch the balance carries the same value.
 */
public final class BalanceConstants {
    public static final int REFRESH = 0;

    public static final int BALANCE_REFRESH = REFRESH;
    public static final int AFTER_PAYMENT = REFRESH;
    public static final int AFTER_CALL = REFRESH;
    public static final int REFRESH_BALANCE = REFRESH;
    public static final int REFRESH_NORMAL = REFRESH;
    public static final int REFRESH_RESUME = REFRESH;
    public static final int REFRESH_START = REFRESH;

    private BalanceConstants() {
    }
}
