/*
 * Item click handler for the calls list: it reads the tapped call from the list's adapter and
 * passes it to callService.hangUpCall.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class TopCallsItemClickListener implements AdapterView.OnItemClickListener
{
	final ContentViewActiveCall owner;

	TopCallsItemClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Any exception, including a failed cast, is caught and logged as a warning, so the tap
		// does not propagate it.
		try
		{
			SipCall call = (SipCall) parent.getItemAtPosition(position);
			new StringBuilder("ContentViewActiveCall setting active call: ").append(call);
			Log.debug();
			owner.callService.hangUpCall(call);
		}
		catch (Exception e)
		{
			new StringBuilder("ContentViewActiveCall set active call error: ").append(e);
			Log.warn();
		}
	}
}
