/*
 * Base fragment activity that registers an always-enabled finish-broadcast helper in onCreate and
 * unregisters it in onDestroy. onResume reports foreground to VippieApplication and then sends a
 * screen view named after the runtime class. onPause notifies the Notifier when finishing and then
 * reports background.
 */
package unique.packagename;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvatra.util.Log;

public class VippieFragmentActivity extends FragmentActivity
{
    /**
     * The base helper's isEnabled returns true, so this activity always listens for the finish
     * broadcast.
     */
    private final FinishReceiverHelper finishReceiver = new FinishReceiverHelper ();
    private Notifier                   notifier       = new Notifier ();

    @Override
    protected void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow ().setFormat (PixelFormat.RGBA_8888);
        finishReceiver.register (this);
    }

    @Override
    public void onResume ()
    {
        VippieApplication.scheduleForeground (true);
        super.onResume ();

        // Catching Throwable keeps an analytics failure from interrupting onResume.
        try
        {
            final Tracker t = VippieApplication.getAnalyticsTracker ();

            t.setScreenName (getClass ().getName ());
            t.send (new HitBuilders.ScreenViewBuilder ().build ());
        }
        catch (final Throwable e)
        {
            Log.warn ("VippieFragmentActivity", e);
        }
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

        // Notifies only when finish has been called on this activity.
        if (isFinishing ())
            notifier.notifyListeners ();

        VippieApplication.scheduleForeground (false);
    }
}
