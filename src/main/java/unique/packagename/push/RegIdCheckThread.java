/*
 * On its own thread, compares the given regId with the id stored under settings_key_push_reg_id
 * and calls updateServerRegistration only when the two differ.
 */
package unique.packagename.push;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class RegIdCheckThread extends Thread
{
	final VippiePushReceiver receiver;
	final String regId;

	RegIdCheckThread(final VippiePushReceiver receiver, final String regId)
	{
		super();
		this.receiver = receiver;
		this.regId = regId;
	}

	@Override
	public final void run()
	{
		// regId is the argument to equals, so a null regId counts as different and leads to an
		// update.
		if (!VippieApplication.getSettings().getStore().get("settings_key_push_reg_id").value.equals(regId))
		{
			Log.info();
			VippiePushReceiver.updateServerRegistration(regId);
		}
		else
		{
			Log.info();
		}
	}
}
