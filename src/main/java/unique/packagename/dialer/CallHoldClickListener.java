/*
 * Click handler that takes the owner's current call and passes the negation of its isIncoming() to
 * callService.setCallMuted; nothing happens when there is no current call.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class CallHoldClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	CallHoldClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		SipCall activeCall = owner.currentCall;
		if (activeCall != null)
		{
			boolean held = activeCall.isIncoming();
			// Any failure is caught and logged as a warning, so the click does not propagate an
			// exception.
			try
			{
				owner.callService.setCallMuted(activeCall, !held);
			}
			catch (Exception e)
			{
				new StringBuilder("ContentViewActiveCall error call hold: ").append(e);
				Log.warn();
			}
		}
	}
}
