/*
 * Abstract broadcast receiver for a push provider. Subclasses keep the action name given at
 * construction, must implement registration and message handling, and may override the empty
 * start, stop and action hooks.
 */
package unique.packagename.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiverBase extends BroadcastReceiver
{
	public PushReceiverBase(final String actionName)
	{
		this.actionName = actionName;
	}

	public final String actionName;

	/**
	 * The body is empty by default, so a subclass overrides only the hooks it needs.
	 */
	public void onStart(final Context context)
	{

	}
	
	public void onStop(final Context context)
	{
		
	}
	
	public abstract void onRegister();

	public abstract void onMessageIntent(final Intent intent);

	public void onActionReceived(final Context context, final String action)
	{

	}
	
}
