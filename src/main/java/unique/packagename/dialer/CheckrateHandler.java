package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;

import unique.packagename.features.rate.RateInfo;

final class CheckrateHandler extends Handler {
    final CheckrateActivity activity;

    CheckrateHandler(CheckrateActivity checkrateactivity) {
        activity = checkrateactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        // Message 1 must carry a RateInfo, whose destination, call rate and SMS rate fill the three
        // views. Other codes are ignored.
        case 1:
            RateInfo rateinfo = (RateInfo)message.obj;
            activity.destinationView.setText(rateinfo.destination);
            activity.rateView.setText(rateinfo.rate);
            activity.durationView.setText(rateinfo.smsRate);
            break;
        }
    }
}
