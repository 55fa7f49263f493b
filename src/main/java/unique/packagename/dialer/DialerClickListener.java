package unique.packagename.dialer;

import android.view.View;

/**
 * Toggles dialpad visibility on every click.
 */
final class DialerClickListener implements View.OnClickListener {

	final DialerActivity activity;
	
	DialerClickListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(final View view) {
		this.activity.toggleDialpadVisiblity();
    }
    
}
