/*
 * Holds the main call panel and its accept, accept-with-video and end buttons; the constructor
 * sets only owner.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageView;

final class MainCallButtons
{
	public View panel;
	public ImageView acceptCallButton, acceptVideoButton, endCallButton;
	final ContentViewActiveCall owner;

	MainCallButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
