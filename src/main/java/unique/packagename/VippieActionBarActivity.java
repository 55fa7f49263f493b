/*
 * Base for action-bar screens. onCreate adjusts the window, registers the finish-broadcast helper,
 * enables the Up button and applies the title from getScreenTitle; the Up item then finishes the
 * activity. onResume and onPause report foreground state to VippieApplication when
 * isTrackingEnabled allows it. onPause also notifies the Notifier when finishing, and onDestroy
 * unregisters the receiver registered in onCreate. Helper methods hide the soft keyboard and set
 * the action bar title, also for fragments through getActionBarOf.
 */
package unique.packagename;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jalvatra.util.Log;

import java.lang.reflect.Field;

public abstract class VippieActionBarActivity extends ActionBarActivity
{
    /**
     * Always enabled, so every subclass listens for the finish broadcast from onCreate until
     * onDestroy.
     */
    private final FinishReceiverHelper finishReceiver = new ActionBarFinishHelper (this);
    private Notifier                   notifier       = new Notifier ();

    @Override
    public boolean onOptionsItemSelected (final MenuItem item)
    {
        boolean result;

        switch (item.getItemId ())
        {
            // The Up/home item closes this activity rather than navigating to a parent.
            case android.R.id.home:
                finish ();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected (item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // Show the action bar overflow menu also on devices with a permanent menu key
        try
        {
            final ViewConfiguration config = ViewConfiguration.get (this);
            final Field sHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField ("sHasPermanentMenuKey");

            if (sHasPermanentMenuKey != null)
            {
                sHasPermanentMenuKey.setAccessible (true);
                sHasPermanentMenuKey.setBoolean (config, false);
            }
        }
        catch (final Exception e)
        {
            // A failure only leaves the overflow behaviour to the platform, and creation
            // continues.
            Log.error ();
        }

        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow ().setFormat (PixelFormat.RGBA_8888);
        // Paired with the unregister call in onDestroy.
        finishReceiver.register (this);

        // The theme must supply an action bar; a null getSupportActionBar would throw here.
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        getSupportActionBar ().setHomeButtonEnabled (true);

        /* set activity title */
        setActionBarTitle (getScreenTitle ());

    }

    @Override
    public void onStart ()
    {
        super.onStart ();

    }

    @Override
    public void onStop ()
    {
        super.onStop ();

    }

    @Override
    public void onDestroy ()
    {
        finishReceiver.unregister ();
        super.onDestroy ();
    }

    @Override
    public void onPause ()
    {

        super.onPause ();

        // Only a pause caused by finish notifies; a pause for another screen on top does not.
        if (isFinishing ())
            notifier.notifyListeners ();

        if (isTrackingEnabled ())
            VippieApplication.scheduleForeground (false);
    }

    @Override
    public void onResume ()
    {
        // Foreground is reported before super.onResume and background after super.onPause, which
        // brackets the visible period.
        if (isTrackingEnabled ())
            VippieApplication.scheduleForeground (true);

        super.onResume ();
    }

    protected boolean isTrackingEnabled ()
    {
        return true;
    }

    public final void hideKeyboard ()
    {
        try
        {
            final InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);

            // getCurrentFocus returns null when no view has focus. The NullPointerException that
            // follows is caught below, so the keyboard is simply left alone.
            if (imm != null)
                imm.hideSoftInputFromWindow (getCurrentFocus ().getWindowToken (), 0);
        }
        catch (final Exception e)
        {
            Log.warn ("Problem hiding keyboard, will not hide", e);
        }
    }

    public static ActionBar getActionBarOf (final FragmentActivity activity)
    {
        // Precondition: the fragment's host must be a VippieActionBarActivity, or the cast throws
        // ClassCastException.
        return ((VippieActionBarActivity) activity).getSupportActionBar ();
    }

    // set activity title in action bar
    public final void setActionBarTitle (final String title)
    {
        // A null title leaves the current title unchanged, and getScreenTitle relies on this.
        if (null != title)
            getSupportActionBar ().setTitle (title);
    }

    /** Title shown in the action bar, or null to keep the current one */
    public abstract String getScreenTitle ();
}
