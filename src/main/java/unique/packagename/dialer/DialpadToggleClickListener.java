/*
 * Click handler that hides the dialpad, then shows the extra buttons panel if it was not visible
 * and hides it if it was.
 */
package unique.packagename.dialer;

import android.view.View;

final class DialpadToggleClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	DialpadToggleClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		owner.hideDialpad(true);
		owner.setMoreButtonsVisible(owner.moreButtons.panel.getVisibility() != View.VISIBLE);
	}
}
