/*
 * Carries out the delayed step of the rating prompt on the looper of the thread that builds it,
 * then dismisses the activity with true.
 */
package unique.packagename.push;

import android.os.Handler;
import android.os.Message;

final class RatingHandler extends Handler
{
	final PushRatingController controller;

	RatingHandler(final PushRatingController controller)
	{
		super();
		this.controller = controller;
	}

	// arg1 selects the delayed action: 1 opens the market, 2 the feedback screen
	@Override
	public final void handleMessage(final Message msg)
	{
		// An arg1 other than 1 or 2 is ignored, and the activity stays open.
		switch (msg.arg1)
		{
		case 1:	
			controller.openMarket();
			controller.activity.dismiss(true);
			break;

		case 2:
			controller.openFeedback();
			controller.activity.dismiss(true);
			break;
		}
	}
}
