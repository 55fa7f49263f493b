/*
 * Posted by ScreenLockMeasureTask; creates the accept-call button's DragController and wires it to
 * the screen lock's accept-call touch listener.
 */
package unique.packagename.dialer.widget;

import unique.packagename.widget.DragController;

final class KnobCreateTask implements Runnable
{
	final ScreenLockMeasureTask parent;

	KnobCreateTask(ScreenLockMeasureTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.screenLock.acceptCallSlider = new DragController(parent.screenLock.acceptCallButton);
		parent.screenLock.acceptCallSlider.listener = parent.screenLock.acceptCallTouchListener;
	}
}
