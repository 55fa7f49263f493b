/*
 * Registers a FinishReceiver for the "unique.packagename.FINISH" broadcast on an activity and
 * later unregisters it, so any sender of that action finishes every registered activity. register
 * must run first, because it stores the activity that both unregister and the receiver use.
 * isEnabled gates both calls, and failures while registering or unregistering are only logged.
 */
package unique.packagename;

import android.app.Activity;
import android.content.IntentFilter;

import com.jalvatra.util.Log;

public class FinishReceiverHelper
{
    /**
     * Owned by this helper, so it always finishes whichever activity register stored last.
     */
    private final FinishReceiver receiver = new FinishReceiver (this);
    Activity                     activity;

    public final void register (final Activity activity)
    {
        this.activity = activity;

        if (isEnabled ())
        {
            try
            {
                final IntentFilter filter = new IntentFilter ("unique.packagename.FINISH");
                this.activity.registerReceiver (receiver, filter);
            }
            catch (final Exception e)
            {
                Log.warn ();
            }
        }
    }

    public final void unregister ()
    {
        if (isEnabled ())
        {
            try
            {
                activity.unregisterReceiver (receiver);
            }
            catch (final Exception e)
            {
                Log.warn ();
            }
        }
    }

    /* Whether the finish broadcast is listened for */
    protected boolean isEnabled ()
    {
        return true;
    }
}
