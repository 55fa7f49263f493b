/*
 * Callback for DragController moves, with dx and dy measured from the touch start.
 */
package unique.packagename.widget;

import android.widget.LinearLayout;

public abstract interface DragListener
{
	public abstract void onDrag(DragController controller, LinearLayout.LayoutParams layoutParams, int dx, int dy);
}
