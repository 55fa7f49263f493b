package unique.packagename.push;

import android.content.Intent;

import unique.packagename.features.recharge.AccountFragmentActivity;
import unique.packagename.push.widget.PaymentRequiredListener;

final class PushAccountListener implements PaymentRequiredListener
{
	final PushNotificationActivity activity;

	PushAccountListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPayClicked()
	{
		// The push activity is finished right after the account screen is started, so it is
		// removed from the back stack.
		activity.startActivity(new Intent(activity.getApplicationContext(), AccountFragmentActivity.class));
		activity.finish();
	}
	
}
