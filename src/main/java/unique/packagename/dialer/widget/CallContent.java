/*
 * Base panel for the call screen. Each constructor inflates the layout id from getContentLayout
 * straight into this FrameLayout, and setCall gives the panel its SipCall. postToUi queues work on
 * a Handler created with the panel, so that Handler is bound to the looper of the thread that
 * constructed it.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalvatra.sip.SipCall;

public abstract class CallContent extends FrameLayout {

    private final Handler uiHandler = new Handler();

    public CallContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public CallContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public CallContent(Context context) {
        super(context);
        inflateLayout(context);
    }

    protected final void postToUi(Runnable runnable) {
        uiHandler.post(runnable);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This runs inside the superclass constructor, before subclass field initializers, so
        // getContentLayout must not depend on subclass instance fields.
        inflater.inflate(getContentLayout(), this);
    }
    
    protected abstract int getContentLayout();
    
    public abstract void setCall(SipCall call);
}
