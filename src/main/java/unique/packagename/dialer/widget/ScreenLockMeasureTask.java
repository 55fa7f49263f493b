package unique.packagename.dialer.widget;

/**
 * Sets up the drag controllers once the
 * screen lock has been measured
 * 
 */
final class ScreenLockMeasureTask implements Runnable
{
	final ScreenLock screenLock;
	final int widthOffset;

	ScreenLockMeasureTask(ScreenLock screenLock, int widthOffset)
	{
		this.screenLock = screenLock;
		this.widthOffset = widthOffset;
	}

	/**
	 * Runs after the lock has been measured. Posting to each button defers its knob setup until
	 * that button's queue runs.
	 */
	@Override
	public final void run()
	{
		screenLock.sliderWidth = screenLock.getMeasuredWidth();

		screenLock.acceptCallButton.post(new KnobCreateTask(this));
		screenLock.acceptVideoButton.post(new KnobSizeTask(this));
	}
}
