/*
 * Keeps an ImageView in step with the SIP account's registration state. updateStatus reads the
 * account and picks one of three status keys, and setStatusIcon maps a key to a drawable. The
 * listener takes effect only between registerListener and unregisterListener. It posts its updates
 * through a Handler bound to the thread that constructed the controller.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;

import unique.packagename.VippieApplication;

public final class StatusIconController {
    SipAccountListener listener;
    Handler handler;
    ImageView statusIcon;
    private SipAccount account;

    public StatusIconController(ImageView imageview) {
        listener = new StatusIconListener(this);
        handler = new Handler();
        account = VippieApplication.getSipService();
        statusIcon = imageview;
    }

    public final void updateStatus() {
        if (account.isConnected()) {
        	setStatusIcon(R.string.account_registered);
            return;
        }

        if (account.isReady())
        	setStatusIcon(R.string.account_trying_register);
        else
        	setStatusIcon(R.string.account_not_registered);
    }

    /**
     * Keys are string resource ids used as status codes; not-registered and trying both show the
     * gray icon, and any other id leaves the icon unchanged.
     */
    public final void setStatusIcon(int status) {
        switch (status) {
            case R.string.account_not_registered:
                statusIcon.setImageResource(R.drawable.ic_status_gray);
                return;
            case R.string.account_registered:
                statusIcon.setImageResource(R.drawable.ic_status_green);
                return;
            case R.string.account_trying_register:
                statusIcon.setImageResource(R.drawable.ic_status_gray);
                break;
        }
    }

    public final void registerListener() {
        account.addListener(listener);
    }

    public final void unregisterListener() {
        account.removeListener(listener);
    }
}
