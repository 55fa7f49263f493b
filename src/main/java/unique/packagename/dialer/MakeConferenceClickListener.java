/*
 * Click handler that calls callService.hangUpAll() and then hides the extra buttons panel.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.Log;

final class MakeConferenceClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	MakeConferenceClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			owner.callService.hangUpAll();
		}
		catch (SipCallException e)
		{
			new StringBuilder("ContentViewActiveCall make conference error: ").append(e);
			Log.warn();
		}
		// Runs after the catch, so the panel hides even when hangUpAll throws SipCallException.
		owner.setMoreButtonsVisible(false);
	}
}
