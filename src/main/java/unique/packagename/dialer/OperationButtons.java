/*
 * Holds the call operations panel with its speaker, mic, hold and video toggles; the constructor
 * sets only owner.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageView;

final class OperationButtons
{
	public View panel;
	public ImageView speakerToggle, micToggle, holdToggle, videoToggle;
	final ContentViewActiveCall owner;

	OperationButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
