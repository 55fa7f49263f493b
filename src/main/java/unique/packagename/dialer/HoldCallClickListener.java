/*
 * Click handler bound to one call at construction; a click calls acceptActiveCall for that call
 * with false as the last argument.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

final class HoldCallClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;
	final SipCall call;

	HoldCallClickListener(ContentViewActiveCall owner, SipCall call)
	{
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onClick(View v)
	{
		ContentViewActiveCall.acceptActiveCall(owner, call, false);
	}
}
