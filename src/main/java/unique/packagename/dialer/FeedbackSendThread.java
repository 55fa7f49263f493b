/*
 * Background thread that registers the given email and posts an error toast to the activity's
 * handler if that fails. The feedback mail is sent in either case.
 */
package unique.packagename.dialer;

final class FeedbackSendThread extends Thread {
    final FeedbackActivity activity;
    final String email;

    FeedbackSendThread(FeedbackActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override public final void run() {
        boolean success =FeedbackActivity.registerEmail(email);
        if (!success){
            activity.handler.post(new FeedbackErrorToast(activity));
        }
       activity.sendFeedbackMail();
    }
}
