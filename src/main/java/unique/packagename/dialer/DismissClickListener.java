/*
 * Click handler that dereferences owner.videoContent.audioRouting, so both must be set before any
 * click can reach it.
 */
package unique.packagename.dialer;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	DismissClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// Switches the camera, then hides the extra buttons.
		owner.videoContent.audioRouting.switchCamera2();
		owner.setMoreButtonsVisible(false);
	}
}
