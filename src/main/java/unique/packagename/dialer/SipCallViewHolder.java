/*
 * Per-row cache of the avatar and name views, which stay null until SipCallEntryRenderer first
 * finds them.
 */
package unique.packagename.dialer;

import android.widget.ImageView;
import android.widget.TextView;

final class SipCallViewHolder
{
	public ImageView avatar;
	public TextView name;
	final SipCallEntryRenderer renderer;

	SipCallViewHolder(SipCallEntryRenderer renderer)
	{
		this.renderer = renderer;
	}
}
