package unique.packagename.dialer;

import android.view.View;

/**
 * Opens the contact editor for the dialled number, read at click time, not when the listener is
 * built.
 */
final class CallNumberClickListener implements View.OnClickListener {

	final DialerActivity activity;
	
	CallNumberClickListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final View view) {
		DialerActivity.openAddContact(this.activity, DialerActivity.getDialedNumber(this.activity));
    }
    
}
