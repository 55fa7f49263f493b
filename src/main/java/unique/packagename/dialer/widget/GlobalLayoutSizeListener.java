package unique.packagename.dialer.widget;

import android.os.Build;
import android.view.ViewTreeObserver;

import unique.packagename.widget.DragController;

final class GlobalLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ScreenLock screenLock;
	final int margin;

	GlobalLayoutSizeListener(ScreenLock screenLock, int margin)
	{
		this.screenLock = screenLock;
		this.margin = margin;
	}

	/**
	 * Sets up the drag controller for the answer button
	 */
	@Override
	public final void onGlobalLayout()
	{
		/*
		 * Only required to run once
		 */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			@SuppressWarnings("deprecation")
			ViewTreeObserver removeGlobalOnLayoutListener = screenLock.rejectButton.getViewTreeObserver();
			removeGlobalOnLayoutListener.removeGlobalOnLayoutListener(this);
		}
		else
		{
			screenLock.rejectButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		/*
		 * If video is enabled, more space is required
		 * for the reject button
		 */
		screenLock.rejectSlider = new DragController(screenLock.rejectButton);
		screenLock.rejectSlider.listener = screenLock.rejectTouchListener;
		// For example, a margin of 10 and a button width of 100 give 220 with video and 110
		// without.
		if (screenLock.videoEnabled)
		{
			screenLock.rejectSlider.baseMargin = margin * 2 + screenLock.rejectButton.getMeasuredWidth() * 2;
		}
		else
		{
			screenLock.rejectSlider.baseMargin = margin + screenLock.rejectButton.getMeasuredWidth();
		}
	}
}
