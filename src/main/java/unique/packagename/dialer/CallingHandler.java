/*
 * Handles messages for NewCallingActivity on the handler's thread, and ignores every message once
 * that activity is finishing.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;

final class CallingHandler extends Handler {
    final NewCallingActivity activity;

    CallingHandler(NewCallingActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        if (activity.isFinishing())
            return;
        int what = msg.what;
    }
}
