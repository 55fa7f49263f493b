/*
 * Call-screen content panel from the calling_srtp_view layout whose only view logic is hiding its
 * SRTP indicator image after inflation; setCall and onClick ignore their arguments, and a
 * CallSrtpHandler is built with this panel.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipCall;

public class CallSrtpContent extends CallContent implements View.OnClickListener {

    ImageView srtpIndicator;

    private Handler handler = new CallSrtpHandler(this);

    public CallSrtpContent(Context context) {
        super(context);
    }

    public CallSrtpContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        srtpIndicator = (ImageView) findViewById(R.id.call_srtp_indicator);
        // Nothing in this class makes the indicator visible again.
        srtpIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.calling_srtp_view;
    }

    @Override
    public void setCall(SipCall call) {
    }

    @Override
    public void onClick(View v) {
    }
}
