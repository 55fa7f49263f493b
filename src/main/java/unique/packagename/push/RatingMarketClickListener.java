/*
 * When tapped, cancels the delayed rating message, opens the market page at once and dismisses the
 * activity.
 */
package unique.packagename.push;

import android.view.View;

final class RatingMarketClickListener implements View.OnClickListener
{
	final PushRatingController controller;

	RatingMarketClickListener(final PushRatingController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v)
	{
		// Removing what=1 stops RatingHandler from opening the market again once the 4000 ms delay
		// ends.
		controller.handler.removeMessages(1);
		controller.openMarket();
		controller.activity.dismiss(true);
	}
}
