package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageView;

/**
 * Plain view holder whose fields stay null until assigned.
 */
final class BottomCallButtons
{
	public View container;
	public ImageView firstButton, secondButton, thirdButton, fourthButton;
	final ContentViewActiveCall owner;

	BottomCallButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
