/*
 * Drag callback for the screen lock. When ScreenLock.clampSliderPosition returns true for the 0–10
 * range, it reports onRightReached and then returns the lock to idle.
 */
package unique.packagename.dialer.widget;

import android.widget.LinearLayout;

import unique.packagename.widget.DragController;
import unique.packagename.widget.DragListener;

final class LeftSwipeListener implements DragListener
{
	final ScreenLock screenLock;

	LeftSwipeListener(ScreenLock screenLock)
	{
		this.screenLock = screenLock;
	}

	@Override
	public final void onDrag(DragController slider, LinearLayout.LayoutParams layoutParams, int totalOffsetX, int totalOffsetY)
	{
		// The listener is called before showIdleState here, the reverse of the order in
		// RightSwipeListener.
		if (ScreenLock.clampSliderPosition(screenLock, layoutParams, 0.0F, 10.0F))
		{
			screenLock.screenLockListener.onRightReached();
			screenLock.showIdleState();
		}
	}
}
