/*
 * Handler that, on message code 1, moves the SendingIndicator to its next state and writes a debug
 * log. Other codes are ignored. It runs on the thread of the Looper that the Handler is bound to.
 */
package unique.packagename.widget;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

final class IndicatorHandler extends Handler
{
	final SendingIndicator	indicator;

	IndicatorHandler(SendingIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:
				indicator.advanceState();
				new StringBuilder().append("ZMiana stanu na ").append(indicator.state);
				Log.debug();
				return;

			default:
		}
	}
}
