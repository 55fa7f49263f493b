/*
 * Base for preference screens. It registers an always-enabled finish-broadcast helper in onCreate,
 * unregisters it in onDestroy and notifies its Notifier when paused while finishing. Unlike the
 * other base classes it reports no foreground state.
 */
package unique.packagename;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class VippiePreferenceActivity extends PreferenceActivity
{
    private final FinishReceiverHelper finishReceiver = new FinishReceiverHelper ();
    private Notifier                   notifier       = new Notifier ();

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        finishReceiver.register (this);
    }
    
    @Override
    protected void onDestroy ()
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
    }

    @Override
    protected void onStart ()
    {
        super.onStart ();
    }

    @Override
    protected void onStop ()
    {
        super.onStop ();
    }
}
