package unique.packagename.dialer;

import com.jalvatra.sip.SipCall;

import unique.packagename.VippieApplication;

final class CallingTeardownRunnable implements Runnable {
    final NewCallingActivity activity;
    final SipCall call;

    CallingTeardownRunnable(NewCallingActivity activity, SipCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override public final void run() {
        // Does nothing once the activity is finishing. Otherwise the ringtone is stopped before
        // the call is passed to showVideoOfferDialog.
        if (activity.isFinishing()) {
            return;
        } else  {
            VippieApplication.getSipService().getChatHandler().stopRingtone();
            NewCallingActivity.showVideoOfferDialog(activity, call);
        }
    }
}
