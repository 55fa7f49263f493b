/*
 * Runnable that refreshes the dialer's status bar from the SIP manager's state. It picks one of
 * three string resources and uses that same id for both the register text and the status icon.
 */
package unique.packagename.dialer;

import com.rcs.tamaapp.R;

final class AccountStateUpdater implements Runnable {

    final DialerActivity activity;

	AccountStateUpdater(DialerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
        if (this.activity.statusBar != null) {
            // Checks go in order: connected wins over ready, and anything else counts as not
            // registered.
            if (this.activity.sipManager.isConnected()) {
                this.activity.statusBar.setRegisterStateText(R.string.account_registered);
                this.activity.statusBar.setStatusIcon(R.string.account_registered);
            } else if (this.activity.sipManager.isReady()){
                // Account text is cleared only in the two non-connected branches; a connected
                // state leaves the earlier text.
                this.activity.statusBar.setAccountStateText(null);
                this.activity.statusBar.setRegisterStateText(R.string.account_trying_register);
                this.activity.statusBar.setStatusIcon(R.string.account_trying_register);
            } else {
                this.activity.statusBar.setAccountStateText(null);
                this.activity.statusBar.setRegisterStateText(R.string.account_not_registered);
                this.activity.statusBar.setStatusIcon(R.string.account_not_registered);
            }
        }
	}
    
}
