/*
 * Delays panel hiding for a call screen: hideAfter posts message 1 with arg1 8, and handleMessage
 * later turns that into setPanelsVisible(false), since only an arg1 of 0 shows the panels.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;

final class HideTimerHandler extends Handler
{
	final ContentViewActiveCall owner;

	HideTimerHandler(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
			case 1:
				owner.setPanelsVisible(msg.arg1 == 0);
				break;
		}
	}

	public final void hideAfter(long delay)
	{
		Message m = obtainMessage(1, 8, 0);
		sendMessageDelayed(m, delay);
	}
}
