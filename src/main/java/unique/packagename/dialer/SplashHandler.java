/*
 * Handler for the splash screen. Message code 0 moves on through the activity's goToMain, and any
 * other code falls to Handler's default handling.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.goToMain();
                return;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
