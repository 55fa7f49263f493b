/*
 * Call-log cursor adapter that keeps a reference to the TestActivity that created it and passes
 * the context to its superclass.
 */
package unique.packagename;

import android.content.Context;

import unique.packagename.callslog.CallLogCursorAdapter;

final class TestCallsLogAdapter extends CallLogCursorAdapter
{
    final TestActivity activity;

    TestCallsLogAdapter (final TestActivity anActivity, final Context context)
    {
        super (context);
        activity = anActivity;
    }
}
