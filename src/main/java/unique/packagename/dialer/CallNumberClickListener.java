package unique.packagename.dialer;

import android.view.View;

/**
 * currentNumber is read at click time, not when the listener is built.
 */
final class CallNumberClickListener implements View.OnClickListener {

	final DialerActivity activity;
	
	CallNumberClickListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final View view) {
		this.activity.callNumber(this.activity.currentNumber);
    }
    
}
