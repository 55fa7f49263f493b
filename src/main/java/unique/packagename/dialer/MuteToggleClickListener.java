/*
 * Click handler that flips the speakerphone state reported by audioRouting and then refreshes the
 * owner's speaker toggle.
 */
package unique.packagename.dialer;

import android.view.View;

final class MuteToggleClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	MuteToggleClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		boolean speakerOn = owner.audioRouting.isSpeakerOn();
		owner.audioRouting.setSpeakerOn(!speakerOn);
		owner.updateSpeakerToggle();
	}
}
