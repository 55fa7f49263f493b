package unique.packagename.ui;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Style of the action bar title and tab titles: bold.
 */
public final class TitleSpan extends StyleSpan {

	public TitleSpan() {
		super(Typeface.BOLD);
	}
}
