/*
 * Base for plain activities. onCreate sets the soft-input mode and pixel format and registers a
 * finish-broadcast helper that is enabled according to isTrackingEnabled; onDestroy unregisters
 * it. onResume and onPause report foreground and background to VippieApplication on every call,
 * whatever isTrackingEnabled returns. A pause caused by finish also notifies the Notifier.
 */
package unique.packagename;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jalvatra.util.Log;

public class VippieActivity extends Activity
{

    private final FinishReceiverHelper finishReceiver = new VippieActivityFinishHelper (this);
    private Notifier                   notifier       = new Notifier ();

    /**
     * Returning false only stops the finish receiver from registering, because foreground
     * reporting here does not check this flag.
     */
    public boolean isTrackingEnabled ()
    {
        return true;
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow ().setFormat (PixelFormat.RGBA_8888);
        finishReceiver.register (this);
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

        if (isFinishing ())
            notifier.notifyListeners ();

        VippieApplication.scheduleForeground (false);
    }

    @Override
    public void onResume ()
    {
        // Called before super.onResume, mirroring onPause, which reports after super.onPause.
        VippieApplication.scheduleForeground (true);
        super.onResume ();
    }

    public final void hideKeyboard ()
    {
        try
        {
            final InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);

            // A null current focus throws inside the try; the exception is logged and the keyboard
            // is left as it is.
            if (imm != null)
                imm.hideSoftInputFromWindow (getCurrentFocus ().getWindowToken (), 0);
        }
        catch (final Exception e)
        {
            Log.warn ("Problem hiding keyboard, will not hide", e);
        }
    }

}
