/*
 * Posted on disconnect to set the not-registered gray icon without reading the account state.
 */
package unique.packagename.dialer;

import com.rcs.tamaapp.R;

final class StatusNotRegisteredRunnable implements Runnable {
    final StatusIconController owner;

    StatusNotRegisteredRunnable(StatusIconController iconcontroller) {
        owner = iconcontroller;
    }

    @Override
    public final void run() {
        owner.setStatusIcon(R.string.account_not_registered);
    }
}
