package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * Rating popup: rate the app in the store or give feedback; the choice is then announced.
 */
public class PushFeedbackContent extends PushNotificationView {

    final FeedbackListener listener;
    final Context context;

    public PushFeedbackContent(Context context, FeedbackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        findViewById(R.id.push_feedback_rate).setOnClickListener(new FeedbackMarketListener(this));
        findViewById(R.id.push_feedback_give).setOnClickListener(new FeedbackRedirectListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_feedback;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
    }

    /** Replaces the question and its buttons by the message. */
    final void showMessage(String message) {
        ((TextView) findViewById(R.id.push_feedback_text)).setText(message);
        findViewById(R.id.push_feedback_rate).setVisibility(View.GONE);
        findViewById(R.id.push_feedback_give).setVisibility(View.GONE);
    }

}
