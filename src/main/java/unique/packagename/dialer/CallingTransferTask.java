/*
 * Runnable that restarts SIP when the service reports itself connected, then brings back the tabs
 * screen with the ACTION_RESTORE action and FLAG_ACTIVITY_NEW_TASK.
 */
package unique.packagename.dialer;

import android.content.Intent;

import unique.packagename.VippieApplication;
import unique.packagename.tabs.TabsFragmentActivity;

final class CallingTransferTask implements Runnable
{
	final BaseCallingActivity activity;

	CallingTransferTask(BaseCallingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The restart is skipped when the service is not connected; the tabs screen opens either
		// way.
		if (VippieApplication.getSipService().isConnected())
			VippieApplication.restartSip();

		Intent resume = new Intent(activity, TabsFragmentActivity.class).setAction("ACTION_RESTORE").addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(resume);
	}
}
