/*
 * Treats editor action ids 3, 4 and 6 as a click on the search button and reports them as handled;
 * any other action returns false so it gets default handling.
 */
package unique.packagename.features.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final UserAddActivity activity;
	
	SearchEditorActionListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	final public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
	    boolean b;
	    if (n == 4 || n == 6 || n == 3) {
			this.activity.searchButton.performClick();
			b = true;
	    }
	    else {
	    	b = false;
	    }
		return b;
	}
}
