/*
 * Call-screen content panel that hides its quality indicator image once inflated and runs a
 * CallQualityMonitor, given this panel and a call, on a thread of its own. startMonitoring and
 * stopMonitoring are synchronized on the panel, so workerThread holds at most one worker. A second
 * start only logs a warning, and stop interrupts the worker and clears the field so the next start
 * makes a new thread.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

public class CallQualityContent extends CallContent implements View.OnClickListener {

    private Thread workerThread;

    ImageView       qualityIndicator;
    
    Handler         handler = new CallQualityHandler(this);
    
    public CallQualityContent(Context context) {
        super(context);
    }

    public CallQualityContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qualityIndicator = (ImageView) findViewById(R.id.call_quality_indicator);
        qualityIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.calling_quality_view;
    }

    @Override
    public void setCall(SipCall call) {
    }

    @Override
    public void onClick(View v) {
    }

    public final synchronized void startMonitoring(SipCall call) {
        if (workerThread == null) {
            Log.debug();
            // The thread is named after the monitor class, so it can be told apart in thread
            // listings.
            workerThread = new Thread(new CallQualityMonitor(this, call), CallQualityMonitor.class.getName());
            workerThread.start();
        }
        else {
            Log.warn();
        }
    }

    public final synchronized void stopMonitoring() {
        if (workerThread != null) {
            Log.debug();
            // Interrupt does not wait for the thread to end, so a new monitor may start while the
            // old one is still finishing.
            workerThread.interrupt();
            workerThread = null;
        }
    }
}
