/*
 * Drags a view sideways inside a LinearLayout by changing its left margin as the finger moves. On
 * release it puts the margin back to where it was at touch-down. A DragListener, if set, sees each
 * move.
 */
package unique.packagename.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class DragController
{
	public int				baseMargin;
	public View				view;
	public int				startX;
	public int				startY;
	private int				downLeftMargin;
	public int				startMargin;
	public int				position;
	public DragListener		listener;
	private boolean			keepStartPoint	= false;

	public DragController(View view)
	{
		this.view = view;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
		// Weight is cleared and the width fixed to the measured size, so margin changes shift the
		// view instead of resizing it; the view must already be measured.
		layoutParams.weight = 0.0F;
		layoutParams.width = this.view.getMeasuredWidth();
		this.view.setLayoutParams(layoutParams);
	}

	public final void onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			// Action codes: 0 is down, 2 is move, 1 is up, 3 is cancel and 6 is pointer up.
			case 0:
				if (!keepStartPoint)
				{
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
				}
				downLeftMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
				// The drag begins from startMargin, but downLeftMargin keeps the real margin for
				// the restore.
				baseMargin = startMargin;
				moveTo(startX, startY);
				return;

			case 1:
			case 3:
			case 6:
				// restore the margin the view had when the touch started
				baseMargin = downLeftMargin;
				// Passing the start point gives dx = 0, so the margin becomes exactly
				// downLeftMargin.
				moveTo(startX, startY);
				return;

			case 2:
				moveTo((int) event.getRawX(), (int) event.getRawY());
		}
	}

	private void moveTo(int rawX, int rawY)
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		int dx = rawX - startX;
		int dy = rawY - startY;
		// With baseMargin 10, start x 100 and raw x 130, leftMargin becomes 40.
		layoutParams.leftMargin = (baseMargin + dx);
		if (listener != null)
		{
			// The listener runs before setLayoutParams, so any change it makes to layoutParams is
			// applied.
			listener.onDrag(this, layoutParams, dx, dy);
		}
		view.setLayoutParams(layoutParams);
	}
}
