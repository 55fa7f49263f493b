/*
 * Clears the dialpad: drops pending message 4, empties the number, hides the clicked clear button
 * and, when a listener is set, reports an empty number with status 1.
 */
package unique.packagename.dialer;

import android.view.View;

import unique.packagename.dialer.widget.Dialpad;

final class ClearNumberClickListener implements View.OnClickListener {

	final DialerActivity activity;
	
	ClearNumberClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Dialpad dialpad = this.activity.dialpad;
		dialpad.handler.removeMessages(4);
		dialpad.setNumber("");
		v.setVisibility(View.INVISIBLE);
		if (dialpad.listener != null) {
			dialpad.listener.onStatusChanged("", 1);
		}
	}
	
}
