/*
 * Click handler that starts a call to a fixed SIP URI through the SIP service's call handler and
 * then dismisses the dialog it belongs to.
 */
package unique.packagename;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

final class DialClickListener implements View.OnClickListener
{
    final SipUri uri;
    final Dialog dialog;

    DialClickListener (final SipUri uri, final Dialog dialog)
    {
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public final void onClick (final View v)
    {
        try
        {
            // The second argument is false here, and DialWithVideoClickListener differs only by
            // passing true.
            VippieApplication.getSipService ().getCallHandler ().startCall (uri, false);
        }
        catch (final SipCallException e)
        {
            // A failed start is only logged, and the dialog is dismissed either way.
            Log.info (e);
        }

        dialog.dismiss ();
    }
}
