/*
 * Handler bound to the activity; it adds no message handling of its own.
 */
package unique.packagename.features.search;

import android.os.Handler;

final class UserAddHandler extends Handler
{
	final UserAddActivity activity;
	
	UserAddHandler(final UserAddActivity activity) {
		this.activity = activity;
	}
}
