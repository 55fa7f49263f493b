/*
 * Holds the extra buttons panel and its add call, transfer, conference and switch camera buttons;
 * the constructor sets only owner.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageView;

final class MoreCallButtons
{
	public View panel;
	public ImageView addCallButton, transferButton, conferenceButton, switchCameraButton;
	final ContentViewActiveCall owner;

	MoreCallButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
