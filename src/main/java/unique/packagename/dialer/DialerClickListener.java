/*
 * Delegates each click to DialerActivity.openAccount with the stored activity and holds no other
 * state.
 */
package unique.packagename.dialer;

import android.view.View;

/**
 * Opens the account screen (balance button).
 */
final class DialerClickListener implements View.OnClickListener {

	final DialerActivity activity;
	
	DialerClickListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final View view) {
		DialerActivity.openAccount(this.activity);
    }
    
}
