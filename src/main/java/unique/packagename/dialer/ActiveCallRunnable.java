package unique.packagename.dialer;

final class ActiveCallRunnable implements Runnable
{
	final ContentViewActiveCall owner;

	ActiveCallRunnable(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Closes the failed call; skipped if no active call is set when this runs.
		if (owner.activeCall != null)
			ContentViewActiveCall.endActiveCall(owner, owner.activeCall);
	}
}
