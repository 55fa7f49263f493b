/*
 * Click listener that asks the owning push activity to show again the notification it keeps in its
 * pendingNotification field.
 */
package unique.packagename.push;

import android.view.View;

final class ButtonClickListener implements android.view.View.OnClickListener
{
	final PushNotificationActivity activity;

	ButtonClickListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.showNotification(activity.pendingNotification);
	}
}
