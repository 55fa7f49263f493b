package unique.packagename.callslog;

import android.content.Context;

/**
 * Adapter used to populate recent calls.
 */
final class CallLogAdapter extends CallLogCursorAdapter {
	/**
	 * Reference to the owning fragment, set once at construction.
	 */
	final CallLogFragment fragment;

	CallLogAdapter(final CallLogFragment fr, final Context context) {
		super(context);
		fragment = fr;
	}
}
