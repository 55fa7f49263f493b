/*
 * Runs the rating prompt of the push activity. When rate or feedback is picked, the matching
 * screen is scheduled to open after 4000 ms through RatingHandler, and the action button is
 * rebound so that a tap opens that screen at once. The delayed message and both click listeners
 * share what=1, which the listeners remove first so the screen opens only once.
 */
package unique.packagename.push;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.FeedbackActivity;
import unique.packagename.push.widget.FeedbackListener;

final class PushRatingController implements FeedbackListener
{
	final PushNotificationActivity activity;
	/**
	 * RatingHandler is bound to the looper of the thread that builds this controller, and it uses
	 * arg1 to choose between market and feedback.
	 */
	Handler handler;

	PushRatingController(final PushNotificationActivity activity)
	{
		this.activity = activity;
		handler = new RatingHandler(this);
	}

	public final void openMarket()
	{
		Log.debug();
		final String pn = VippieApplication.getAppPackageName();
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// If no app handles the market URI, ActivityNotFoundException is only logged and nothing
		// else happens.
		intent.setData(Uri.parse("market://details?id=" + pn));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.info(e);
		}
	}

	public final void openFeedback()
	{
		Log.debug();
		final Intent intent = new Intent(activity.context, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public final void onGiveFeedback()
	{
		final Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = 2;
		// arg1 2 selects feedback when the 4000 ms delay ends.
		handler.sendMessageDelayed(msg, 4000);
		// The new listener cancels the delayed message and opens feedback right away.
		activity.actionButton.setOnClickListener(new RatingFeedbackClickListener(this));
	}

	@Override
	public final void onRateApp()
	{
		final Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = 1;
		handler.sendMessageDelayed(msg, 4000);
		// The market path mirrors the feedback path, with arg1 1 and RatingMarketClickListener.
		activity.actionButton.setOnClickListener(new RatingMarketClickListener(this));
	}

}
