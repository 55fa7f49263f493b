package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipException2;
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
			// A SipException2 is logged and swallowed, so the extra buttons close whether or
			// not this succeeds.
			owner.callService.hangUpAll();
		}
		catch (SipException2 e)
		{
			new StringBuilder("ContentViewActiveCall make conference error: ").append(e);
			Log.warn();
		}
		owner.setMoreButtonsVisible(false);
	}
}
