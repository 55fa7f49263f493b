/*
 * Shows grouped call-log rows in a list. onCreate inflates the layout, starts loader 1 and
 * attaches a TestCallsLogAdapter. The loader queries CallsLogImplProvider's group URI with its
 * group projection and no selection or sort order. Each finished cursor is swapped into the
 * adapter, and a reset detaches it.
 */
package unique.packagename;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.callslog.CallLogCursorAdapter;
import unique.packagename.callslog.CallsLogImplProvider;

public class TestActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks
{
    private ListView listView;
    private CallLogCursorAdapter adapter;

    @Override
    public void onLoadFinished (final Loader loader, final Object data)
    {
        // onCreateLoader always builds a CursorLoader, so the result is a Cursor.
        final Cursor cursor = (Cursor) data;
        Log.debug ();
        adapter.changeCursor (cursor);
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.test_activity);
        Log.debug ();

        listView = (ListView) findViewById (R.id.list_view);

        getSupportLoaderManager ().initLoader (1, null, this);

        // This activity is passed both as the owning activity and as the adapter's context.
        adapter = new TestCallsLogAdapter (this, this);
        listView.setAdapter (adapter);
    }

    @Override
    public Loader onCreateLoader (final int id, final Bundle args)
    {
        Log.debug ();
        return new CursorLoader (this, CallsLogImplProvider.CALLLOG_GROUP_URI, CallsLogImplProvider.GROUP_PROJECTION, null, null, null);
    }

    @Override
    public void onLoaderReset (final Loader loader)
    {
        Log.debug ();
        // Detaches the cursor so the adapter stops reading it once the loader releases it.
        adapter.changeCursor (null);
    }
}
