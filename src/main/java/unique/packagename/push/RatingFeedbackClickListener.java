/*
 * When tapped, cancels the delayed rating message, opens feedback at once and dismisses the
 * activity.
 */
package unique.packagename.push;

import android.view.View;

final class RatingFeedbackClickListener implements View.OnClickListener
{
	final PushRatingController controller;

	RatingFeedbackClickListener(final PushRatingController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v)
	{
		// Without removing what=1, the handler would open feedback a second time when the delay
		// ends.
		controller.handler.removeMessages(1);
		controller.openFeedback();
		controller.activity.dismiss(true);
	}
}
