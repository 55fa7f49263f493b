/*
 * Holds the screen lock panel and its ScreenLock widget for a call screen; the constructor sets
 * only owner.
 */
package unique.packagename.dialer;

import android.view.View;

import unique.packagename.dialer.widget.ScreenLock;

final class ScreenLockButtons
{
	public View panel;
	public ScreenLock screenLock;
	final ContentViewActiveCall owner;

	ScreenLockButtons(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}
}
