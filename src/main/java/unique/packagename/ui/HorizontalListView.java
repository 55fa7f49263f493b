package unique.packagename.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Adapter view whose items run side by side and scroll horizontally.
 */
@SuppressWarnings("deprecation")
public final class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
