/*
 * Keeps the latest call list and active call for readers in this package. Once setListening(true)
 * registers it with the call handler, each group change is posted through OnCallsRunnable to this
 * object's Handler, which updates the fields and on the first update signals lock. Because new
 * Handler() binds to the looper of the creating thread, the holder must be created on a thread
 * that has one.
 */
package unique.packagename.sip;

import android.os.Handler;

import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.sip.SipEventAdapter;

import unique.packagename.VippieApplication;

public final class SipCallsManagerStateHolder extends SipEventAdapter {
	private Handler handler = new Handler();
	boolean callsReceived = false;
	public com.jalvatra.sip.SipCall activeCall;
	com.jalvatra.sip.SipCall[] activeCalls;
	/**
	 * Threads waiting here are woken only once, after the first group update; callsReceived tells
	 * whether that has already happened.
	 */
	final Object lock = new Object();

	@Override
	public final void onGroupChanged(com.jalvatra.sip.SipCall[] calls, com.jalvatra.sip.SipCall activeCall) {
		handler.post(new OnCallsRunnable(this, calls, activeCall));
	}

	public final void setListening(boolean listening)
	{
		SipCallHandler callHandler = VippieApplication.getSipService().getCallHandler();
		if(listening)
		{
			callHandler.addCallListener(this);
		}
		else
		{
			callHandler.removeCallListener(this);
		}
	}
}
