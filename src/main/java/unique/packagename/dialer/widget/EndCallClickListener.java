/*
 * Click listener that reports call end to the dialpad's listener and does nothing when none is
 * set.
 */
package unique.packagename.dialer.widget;

import android.view.View;

final class EndCallClickListener implements View.OnClickListener {
    final Dialpad dialpad;

    EndCallClickListener(Dialpad dialpad) {
        this.dialpad = dialpad;
    }

	@Override
	public final void onClick(View v) {
			if (null != dialpad.listener) {
				dialpad.listener.onCallEnded();
			}
	}
}
