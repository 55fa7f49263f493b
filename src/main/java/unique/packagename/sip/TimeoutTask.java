/*
 * Timer task scheduled by ParkingSipCall that answers the owning call when the park timeout
 * expires; a SipException is only logged.
 */
package unique.packagename.sip;

import com.jalvatra.sip.SipException;
import com.jalvatra.util.Log;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
    final ParkingSipCall owner;

    TimeoutTask(final ParkingSipCall owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        try {
            this.owner.answer();
        } catch (SipException exception) {
            Log.info(exception);
        }
    }
}
