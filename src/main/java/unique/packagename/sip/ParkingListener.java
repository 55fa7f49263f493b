/*
 * One-shot account listener that performs a deferred call park: when the account reports idle, it
 * dials the park target for its ParkingSipCall and then unregisters itself. Every other account
 * callback is ignored.
 */
package unique.packagename.sip;

import android.os.RemoteException;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.service.ISipService;

final class ParkingListener implements SipAccountListener
{
    ParkingListener(final ParkingSipCall parentCall, final boolean hold, final SipUri target)
    {
        this.parentCall = parentCall;
        this.hold = hold;
        this.target = target;
    }

    @Override
    public final void onIdle()
    {        
        // Both checked failures are only logged, and the finally block removes the listener even
        // after a failure or any other exception.
        try {
            Log.error();
            ISipService service = SipManager.getService();
            parentCall.parkCall(hold, target, service);
        } catch (RemoteException e) {
            Log.warn("ParkingSipCall problem calling parking", e);
        } catch (SipException e) {
            Log.warn("ParkingSipCall problem calling parking", e);
        } finally {
            parentCall.removeParkingListener();
        }
    }
    
    @Override
    public final void onAttached(SipAccount sipAccount) {        
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onError(int id, int status, String text) {      
    }

    @Override
    public final void onDisconnected() {
    }

    final SipUri target;
    final ParkingSipCall parentCall;
    final boolean hold;
}
