/*
 * Runnable posted to the feedback activity's handler that shows a long toast with the email-sent
 * error text, using the activity's context.
 */
package unique.packagename.dialer;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class FeedbackErrorToast implements Runnable {
    final FeedbackActivity activity;

    FeedbackErrorToast(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        Toast.makeText(activity.context, activity.getString(R.string.feedback_email_sent_error), Toast.LENGTH_LONG).show();
    }
}
