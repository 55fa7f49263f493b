/*
 * Holds the bottom bar panel of a call screen and its chat, attachment, dialpad and more buttons;
 * the constructor sets only owner.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageView;

final class BottomCallButtons
{
	public View panel;
	public ImageView chatButton, attachmentButton, dialpadButton, moreButton;
	final ContentViewActiveCall owner;

	BottomCallButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
