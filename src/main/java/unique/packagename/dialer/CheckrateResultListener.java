/*
 * Receives rate lookup results and forwards each RateInfo to the activity's handler as message
 * code 1, so the views are filled on the handler's thread rather than the caller's.
 */
package unique.packagename.dialer;

import android.os.Message;

import unique.packagename.features.rate.RateInfo;
import unique.packagename.features.rate.RateListener;

final class CheckrateResultListener implements RateListener {
    final CheckrateActivity activity;

    CheckrateResultListener(CheckrateActivity checkrateactivity) {
        activity = checkrateactivity;
    }

    @Override
    public final void onRateInfo(RateInfo rateinfo) {
        Message message = activity.handler.obtainMessage(1, rateinfo);
        activity.handler.sendMessage(message);
    }
}
