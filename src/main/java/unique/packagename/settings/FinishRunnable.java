/*
 * Sends message 2 to the activity's handler and then finishes the activity.
 */
package unique.packagename.settings;

final class FinishRunnable implements Runnable
{

	FinishRunnable(SettingsActivity activity) {
			this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.handler.sendEmptyMessage(2);
		activity.finish();
	}
	final SettingsActivity activity;
}
