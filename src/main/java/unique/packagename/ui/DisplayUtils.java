package unique.packagename.ui;

import android.content.Context;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * Density-independent pixels to pixels, rounded: 10 dp is 30 px at 3x density.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
