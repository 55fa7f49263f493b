/*
 * Base fragment that reports a screen view, named after its runtime class, on every onStart and
 * offers action bar title helpers; subclasses supply getTitle through TitleProvider. The title
 * reaches the host's action bar when setUserVisibleHint finds the fragment visible, or on demand
 * through setTitleRes. Either path requires the host to be a VippieActionBarActivity.
 */
package unique.packagename;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvatra.util.Log;

public abstract class VippieFragment extends Fragment implements TitleProvider
{
    @Override
    public void onStart ()
    {
        super.onStart ();

        try
        {
            final Tracker t = VippieApplication.getAnalyticsTracker ();

            t.setScreenName ( getClass ().getName ());
            t.send (new HitBuilders.ScreenViewBuilder ().build ());
        }
        catch (final Throwable e)
        {
            Log.warn ("VippieFragment", e);
        }
    }

    public final void hideKeyboard ()
    {
        try
        {
            final InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);

            if (imm != null)
                imm.hideSoftInputFromWindow (getActivity ().getCurrentFocus ().getWindowToken (), 0);
        }
        catch (final Exception e)
        {
            Log.warn ("Problem hiding keyboard, will not hide", e);
        }
    }

    private void setActionBarTitle (final String title)
    {
        // A null title leaves the action bar untouched.
        if (null != title)
            VippieActionBarActivity.getActionBarOf (getActivity ()).setTitle (title);
    }

    public final void setTitleRes (final int resId)
    {
        setActionBarTitle (getString (resId));
    }

    @Override
    public void setUserVisibleHint (final boolean visible)
    {
        super.setUserVisibleHint (visible);

        // Checks isVisible rather than the hint itself, so a hint that arrives before the fragment
        // is added and shown changes no title.
        if (isVisible ())
        {
            setActionBarTitle (getTitle (getActivity ()));
        }
    }
}
