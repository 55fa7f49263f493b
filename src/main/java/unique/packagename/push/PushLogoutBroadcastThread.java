/*
 * On its own thread, calls updateServerRegistration with the static registrationId, then
 * broadcasts LOGOUT_CALLBACK_vps with the boolean result under logout_state.
 */
package unique.packagename.push;

import android.content.Context;
import android.content.Intent;

final class PushLogoutBroadcastThread extends Thread
{
	final VippiePushReceiver receiver;
	final Context context;

	PushLogoutBroadcastThread(final VippiePushReceiver receiver, final Context context)
	{
		super();
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void run()
	{
		final boolean result = VippiePushReceiver.updateServerRegistration(VippiePushReceiver.registrationId);
		final Intent callback = new Intent("com.google.android.c2dm.intent.LOGOUT_CALLBACK_vps");
		callback.putExtra("logout_state", result);
		// The broadcast is sent even when the result is false, so receivers must read logout_state
		// to tell the two outcomes apart.
		context.sendBroadcast(callback);
	}
}
