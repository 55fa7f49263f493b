/*
 * Click handler that casts the owner's current call to Conference, passes it to
 * callService.onNotification, and then hides the extra buttons panel.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.Log;

final class EndConferenceClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	EndConferenceClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			owner.callService.onNotification((Conference) owner.currentCall);
		}
		catch (SipCallException e)
		{
			new StringBuilder("ContentViewActiveCall ending conference error: ").append(e);
			Log.warn();
		}
		// This call sits outside the try, so the panel hides even when the call fails.
		owner.setMoreButtonsVisible(false);
	}
}
