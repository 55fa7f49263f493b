/*
 * Drives SIP account state into the application. On attach it turns on call listening, installs
 * the shared calls manager as call listener, queues a registration and refreshes the UI, and
 * onConnected turns listening off again. onError treats state 200 as registered; any other nonzero
 * state retries registration with a delay when the app is started and online, and otherwise stops
 * the network monitor.
 */
package unique.packagename;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.Log;

import unique.packagename.sip.SipCallsManagerStateHolder;
import unique.packagename.util.ActivityUtils;

final class SipStateListener implements SipAccountListener {
	
	private SipStateListener() {}

	// package-level entry to the private constructor
	SipStateListener(byte unused) {
		this();
	}
	
	@Override
	public final void	onConnecting() {
		Log.info();
	}
	
	@Override
	public final void onAttached(SipAccount account) {
		Log.debug();
		account.getContactList().refresh();
		// A SipCallException here is only logged, and the registration and refresh steps below
		// still run.
		try {
			VippieApplication.sipCallManager.setListening(true);
			SipCallsManagerStateHolder sipCallsManagerStateHolder = VippieApplication.sipCallManager;
			VippieApplication.getSipService().getCallHandler().setCallListener(sipCallsManagerStateHolder);
		} catch (SipCallException e) {
			new StringBuilder("VippieApplication sipCallsManagerStateHolder refresh error: ").append(e);
			Log.warn();
		}
		if(VippieApplication.isRegisterPossible()) {
			Log.debug();
			HandlerHolder handlerHolder = VippieApplication.mainHandler;
			// Removing any pending message 2 first keeps at most one queued registration on the
			// background handler.
			handlerHolder.getHandler().removeMessages(2);
			handlerHolder.getHandler().sendEmptyMessage(2);
		}
		ActivityUtils.refresh(VippieApplication.appContext);
	}
	
	@Override
	public final void onConnected() {
		Log.warn();
		VippieApplication.sipCallManager.setListening(false);
	}
	
	@Override
	public final void onDisconnected() {
		Log.trace();
		ActivityUtils.refresh(VippieApplication.appContext);
	}
	
	@Override
	public final void onError(int state, int previousState, String msg) {
		switch (state) {
			case 200:
				VippieApplication.onRegistered();
				VippieApplication.stopNetworkMonitor();
				VippieApplication.cancelDialog();
				break;
			default:
				// State 0 neither retries nor stops the monitor.
				if (state != 0) {
					boolean connected = VippieApplication.isInternetAvailable();
					String.format("AutoReregister enabled: %b internet: %b invalidRegAttempts: %d", VippieApplication.appStarted, connected, VippieApplication.retryCount);
					Log.debug();
					if ((VippieApplication.appStarted) && (connected) )
					{
						// The counter is incremented before the delay is chosen, so failures one
						// to five wait 5000 and the sixth onward wait 30000; for example,
						// retryCount 5 becomes 6 and picks 30000.
						VippieApplication.retryCount++;
						// short delay for the first attempts, then a longer one
						int timeout = (VippieApplication.retryCount > 5) ? 30000 : 5000;
						Log.debug();
						VippieApplication.stopNetworkMonitor();
						VippieApplication.scheduleReregister(timeout);
					} else if(VippieApplication.networkMonitor != null){
						VippieApplication.networkMonitor.stop();
					}
				}
		}
		// The UI refresh runs only when the state actually changed, including after state 200.
		if (previousState != state) {
			ActivityUtils.refresh(VippieApplication.appContext);
		}
	}
	
	@Override
	public final void onIdle() {}
}
