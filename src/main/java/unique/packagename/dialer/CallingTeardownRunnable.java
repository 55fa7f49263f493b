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
        // Does nothing once the activity is finishing. Otherwise the chat handler is reset before
        // the call is passed to access$2500.
        if (activity.isFinishing()) {
            return;
        } else  {
            VippieApplication.getSipService().getChatHandler().reset();
            NewCallingActivity.access$2500(activity, call);
        }
    }
}
