package unique.packagename.messages;

import android.text.TextUtils;

/**
 * Hands an address to a TextCallback: onFirst when there is one to work with, onSecond when it is
 * empty.
 */
final class AddressDispatcher {

    static void dispatch(String address, TextCallback callback) {
        if (!TextUtils.isEmpty(address)) {
            callback.onFirst(address);
        } else {
            callback.onSecond(address);
        }
    }
}
