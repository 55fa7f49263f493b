/*
 * Click handler that flips the mute state of the audio line keyed by the current call's
 * getQuality() value, then refreshes the owner's mic toggle; nothing happens when there is no
 * current call.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

final class CallSelectClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	CallSelectClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		SipCall activeCall = owner.currentCall;
		if (activeCall != null)
		{
			boolean mute = !owner.audioRouting.isLineActive(activeCall.getQuality());
			owner.audioRouting.setCallMute(activeCall.getQuality(), mute);
			owner.updateMicToggle();
		}
	}
}
