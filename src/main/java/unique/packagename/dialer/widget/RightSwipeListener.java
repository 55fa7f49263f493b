/*
 * Drag callback for the screen lock. When ScreenLock.clampSliderPosition returns true for the
 * 90–100 range, it returns the lock to idle and then reports onTopReached.
 */
package unique.packagename.dialer.widget;

import android.widget.LinearLayout;

import unique.packagename.widget.DragController;
import unique.packagename.widget.DragListener;

final class RightSwipeListener implements DragListener
{
	final ScreenLock screenLock;

	RightSwipeListener(ScreenLock screenLock)
	{
		this.screenLock = screenLock;
	}

	@Override
	public final void onDrag(DragController slider, LinearLayout.LayoutParams layoutParams, int totalOffsetX, int totalOffsetY)
	{
		if (ScreenLock.clampSliderPosition(screenLock, layoutParams, 90.0F, 100.0F))
		{
			screenLock.showIdleState();
			screenLock.screenLockListener.onTopReached();
		}
	}
}
