/*
 * Posted on the accept-video button by ScreenLockMeasureTask. Creates that button's slider and
 * registers GlobalLayoutSizeListener on the reject button, which sets up the reject slider after
 * the next layout pass.
 */
package unique.packagename.dialer.widget;

import com.rcs.tamaapp.R;

import unique.packagename.widget.DragController;

final class KnobSizeTask implements Runnable
{
	final ScreenLockMeasureTask parent;

	KnobSizeTask(ScreenLockMeasureTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.screenLock.acceptVideoSlider = new DragController(parent.screenLock.acceptVideoButton);
		// E.g. a measured width of 120 and a widthOffset of 20 give a baseMargin of 140.
		parent.screenLock.acceptVideoSlider.baseMargin = parent.screenLock.acceptVideoButton.getMeasuredWidth() + parent.widthOffset;
		parent.screenLock.acceptVideoSlider.listener = parent.screenLock.acceptVideoTouchListener;

		// The cast truncates the dimension value before it is passed on.
		int margin = (int) parent.screenLock.getResources().getDimension(R.dimen.contact_info_button_margin_right);

		parent.screenLock.rejectButton.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSizeListener(parent.screenLock, margin));
	}
}
