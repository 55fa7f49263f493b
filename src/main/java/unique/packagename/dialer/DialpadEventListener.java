/*
 * Dialpad callbacks for a call screen: a status of 0 sends the last typed key as DTMF on the
 * current call, and an ended dialpad session closes the dialpad; the other events do nothing.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.Log;

import unique.packagename.dialer.widget.CallContentListener;
import unique.packagename.features.rate.RateInfo;

final class DialpadEventListener implements CallContentListener
{
	final ContentViewActiveCall owner;

	DialpadEventListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onUserFound(RateInfo ri)
	{
	}

	@Override
	public final void onStatusChanged(String result, int status)
	{
		if (status == 0)
		{
			try
			{
				// result must be non-empty. Example: "12#" gives last = 3 and sends "#". An empty
				// string throws StringIndexOutOfBoundsException, which this catch does not cover.
				int last = result.length();
				String dtmf = result.substring(last - 1, last);
				owner.callService.sendDtmf(owner.currentCall, dtmf);
			}
			catch (SipCallException e)
			{
				Log.info(e);
			}
		}
	}

	@Override
	public final void onSearchReset()
	{
	}

	@Override
	public final void onProgress(int progress)
	{
	}

	@Override
	public final void onCallEnded()
	{
		ContentViewActiveCall.toggleDialpad(owner, false);
	}

	@Override
	public final void onCallReady()
	{
	}
}
