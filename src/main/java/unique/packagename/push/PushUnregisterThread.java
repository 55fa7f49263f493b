/*
 * On its own thread, calls updateServerRegistration with the static registrationId and ignores the
 * boolean result.
 */
package unique.packagename.push;

final class PushUnregisterThread extends Thread
{
	final VippiePushReceiver receiver;

	PushUnregisterThread(final VippiePushReceiver receiver)
	{
		super();
		this.receiver = receiver;
	}

	@Override
	public final void run()
	{
		VippiePushReceiver.updateServerRegistration(VippiePushReceiver.registrationId);
	}
}
