/*
 * A SIP call used for parking. Construction starts a timer whose TimeoutTask answers the call, and
 * setMute instead dials a park destination built from the call's own host, either at once when the
 * SIP service is running or later through a ParkingListener. Both answer and setMute release the
 * wake and Wi-Fi locks and cancel the timer, so whichever runs first disarms it.
 */
package unique.packagename.sip;

import android.os.RemoteException;

import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.util.Timer;

import unique.packagename.VippieApplication;
import unique.packagename.service.ISipService;

public class ParkingSipCall extends SipCall
{
    public ParkingSipCall(final SipUri uri, String displayName, boolean hold)
    {
        super(uri, 0, hold);
        
        this.displayName = displayName;
        
        this.notifySecureStateChanged(2);
        
        timeoutTimer = new Timer();
        // Timer.schedule receives 30000 ms, so the timeout fires once, 30 seconds after
        // construction, on the timer's own thread.
        timeoutTimer.schedule(new TimeoutTask(this), 30000);
    }
    
    private void cancelTimeout()
    {
        if(timeoutTimer != null)
        {
            timeoutTimer.cancel();
            // Nulling the field turns later calls into no-ops once the timer has been cancelled.
            timeoutTimer= null;
        }
    }
    
    @Override
    public final void answer() throws SipException
    {
        // The pending deferred-park listener is deregistered before the call is answered.
        removeParkingListener();
        
        super.answer();
        
        Log.debug();
        VippieApplication.getSipService().getLockManager().releaseWakeLock();
        VippieApplication.getSipService().getLockManager().releaseWifiLock();
        
        cancelTimeout();
    }
    
    @Override
    public final void setMute(final boolean hold) throws SipException 
    {
        cancelTimeout();
        Log.debug();
        VippieApplication.getSipService().getLockManager().releaseWakeLock();
        VippieApplication.getSipService().getLockManager().releaseWifiLock();
        
        try {
            new StringBuilder("ParkingSipCall: what is null ?: getUri().getUriStringWithScheme(): ").append(getUri2().getUri()).append(" getService() ").append(SipManager.getService());
            Log.debug();
            
            Uri dest = this.getUri2();
            // The park URI keeps the host, display name and port of the call's URI but replaces
            // the user with the fixed value 9999.
            SipUri newUri =  SipUri.obtain("9999", dest.host, dest.displayName, dest.port);
            
            ISipService service = SipManager.getService();
            // The service counts as started only when it exists and reports a non-negative account
            // id; otherwise parking waits for the account's idle event.
            boolean isStarted = (service != null) && (service.getAccountId() >= 0);
            
            if (isStarted)
            {
                Log.error();
                parkCall(hold, newUri, service);
            }
            else
            {
                Log.error();
                parkingListener = new ParkingListener(this, hold, newUri);
                VippieApplication.getSipService().addListener(parkingListener);
            }
        }
        catch(Exception e)
        {
            throw new SipException(e);
        }
    }
    
    final void parkCall(final boolean hold, final SipUri newUri, ISipService service) throws RemoteException, SipException
    {
        final int id = service.dialWithHeader(
        		newUri.getUri(), hold, displayName);
        
        // The dial result is stored as the last status code before the sign check, so toString
        // shows it even when a negative id raises.
        this.setLastStatusCode(id);
        
        if (id < 0) {
            throw new SipException("PJSipCall: id < 0");
        }
    }
    
    @Override
    public final boolean isRinging2()
    {
        return true;
    }
   
    @Override
    public String toString()
    {
        return String.format("ParkingCall uri:%s id: %d state: %d", this.getUri2(), Integer.valueOf(lastStatusCode), Integer.valueOf(state));
    }
    
    final void removeParkingListener()
    {
        if (parkingListener != null)
        {
            VippieApplication.getSipService().removeListener(parkingListener);
            Log.error();
        }
    }
    
    private String displayName;
    private Timer timeoutTimer;
    private SipAccountListener parkingListener;

}
