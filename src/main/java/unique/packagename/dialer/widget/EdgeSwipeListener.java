/*
 * Drag callback for the screen lock. When ScreenLock.clampSliderPosition returns true for the
 * 90–100 range or for the 0–10 range, it calls onLeftReached and then returns the lock to its idle
 * state.
 */
package unique.packagename.dialer.widget;

import android.widget.LinearLayout;

import unique.packagename.widget.DragController;
import unique.packagename.widget.DragListener;

final class EdgeSwipeListener implements DragListener
{
	final ScreenLock screenLock;

	EdgeSwipeListener(ScreenLock screenLock)
	{
		this.screenLock = screenLock;
	}

	@Override
	public final void onDrag(DragController slider, LinearLayout.LayoutParams layoutParams, int totalOffsetX, int totalOffsetY)
	{
		// The two range checks are independent calls, each with its own callback.
		if (ScreenLock.clampSliderPosition(screenLock, layoutParams, 90.0F, 100.0F))
		{
			screenLock.screenLockListener.onLeftReached();
			screenLock.showIdleState();
		}

		if (ScreenLock.clampSliderPosition(screenLock, layoutParams, 0.0F, 10.0F))
		{
			screenLock.screenLockListener.onLeftReached();
			screenLock.showIdleState();
		}
	}
}
