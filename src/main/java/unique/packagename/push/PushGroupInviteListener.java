/*
 * Links a group invite widget to the push activity: it finishes the activity, opens the
 * conversation of the accepted group and toggles the progress indicator.
 */
package unique.packagename.push;

import unique.packagename.push.widget.GroupInviteListener;

final class PushGroupInviteListener implements GroupInviteListener
{
	final PushNotificationActivity activity;

	PushGroupInviteListener(final PushNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinished()
	{
		activity.finish();
	}

	@Override
	public final void onInviteAccepted(final long widgetId)
	{
		// The conversation is of type 2 and is keyed by the widget id as a decimal string, so 42
		// becomes "42".
		activity.openConversation(2, String.valueOf(widgetId));
		activity.dismiss(false);
	}

	@Override
	public final void setLoading(final boolean isLoading)
	{
		// Progress shows only while loading and while the activity is in the foreground; in every
		// other case it is hidden.
		activity.setProgressVisible(PushNotificationActivity.isForeground() && isLoading);
	}

}
