/*
 * Holds a private constant array of four integer status codes.
 */
package unique.packagename.presence;

public final class PresenceConstants {
    private static final int[] STATUS_CODES = new int[]{
            2, 3, 4, -1
    };
}
