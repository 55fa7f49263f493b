/*
 * Activity that hosts a single content fragment. onCreate sets the base_frame layout and shows the
 * fragment from createContentFragment. showFragment swaps fragments into content_frame and takes
 * the action bar title from a TitleProvider fragment.
 */
package unique.packagename;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

public abstract class FragmentContainerActivity extends VippieActionBarActivity
{
    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.base_frame);
        // Must follow setContentView so that content_frame exists when the transaction commits.
        showFragment (createContentFragment ());
    }

    /** Replaces fragment without the back stack */
    public final void showFragment (final Fragment fragment)
    {
        // A null fragment skips the transaction, then fails the TitleProvider check and is logged.
        if (null != fragment)
        {
            final FragmentTransaction ft = getSupportFragmentManager ().beginTransaction ();
            ft.setTransition (FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Without addToBackStack, pressing back does not bring the replaced fragment back.
            ft.replace (R.id.content_frame, fragment);
            ft.commit ();
        }

        if (fragment instanceof TitleProvider)
        {
            final String title = ((TitleProvider) fragment).getTitle (this);
            setActionBarTitle (title);
        }
        else
            Log.warn ();
    }

    @Override
    public final String getScreenTitle ()
    {
        // Returning null makes the base onCreate keep the current title, and showFragment supplies
        // the fragment's title instead.
        return null;
    }

    public abstract Fragment createContentFragment ();
}
