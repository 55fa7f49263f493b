package unique.packagename.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.sip.SipEventListener;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.util.ScreenLockHelper;

/**
 * Parent activity of every activity holding calls.
 */
public abstract class BaseCallingActivity extends VippieActivity {

	/**
	 * Call listener.
	 */
	private SipEventListener callListener = new CallingCallsListener(this);
	/**
	 * Call handler.
	 */
	SipCallHandler callManager;
	/**
	 * Audio routing controller.
	 */
	AudioRouting callState;
	/**
	 * We need to reuest calls only once.
	 */
	private boolean needsCallRequest;
	/**
	 * Indicates if activity was started while the screen was locked.
	 */
	protected boolean startedInScreenLock;
	/**
	 * Indicates if we got ownership on calls.
	 */
	boolean requestingCalls;
	/**
	 * Determines if activity is active or not.
	 */
	private static boolean activityRunning = false;
	/**
	 * Determines if activity is paused.
	 */
	private static boolean paused = true;
	/**
	 *  Android WakeLock.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * Screen lock controller.
	 */
	ProximityWakeLockManager screenLockController;
	/**
	 * Screen lock helper.
	 */
	protected ScreenLockHelper screenLockHelper;
	/**
	 * Thread handler.
	 */
	Handler handler = new Handler();
	/**
	 * List of calls.
	 */
	List calls = new ArrayList();
	/**
	 * Reference on active call. Null if there is no active call at the moment.
	 */
	SipCall activeCall = null;
	/**
	 * Reference on call that is transferred once a number is picked.
	 */
	protected static SipCall pendingTransferCall;
	/**
	 * UI thread callbacks.
	 */
	Handler uiHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.trace();
		// Set before super.onCreate, so isActivityRunning() already returns true while the parent
		// class creates the activity.
		activityRunning = true;

		super.onCreate(savedInstanceState);

		this.screenLockHelper = new ScreenLockHelper(this);
		// Read before the window flags are applied, so it records the lock state at launch.
		this.startedInScreenLock = this.screenLockHelper.isScreenLocked();
		ScreenLockHelper.applyWindowFlags(this);

		// Calls are requested on the first window focus, not here.
		this.needsCallRequest = true;

		new StringBuilder("BaseCallingActivity mStartedInScreenLock: ").append(this.startedInScreenLock);
		Log.trace();

		// Wake lock controller
		screenLockController = new ProximityWakeLockManager(this);

	}

    /**
     * The listener is both added to the call handler and set as its call listener. requestingCalls
     * becomes true even if that fails. A failure finishes the activity, but the audio routing is
     * still fetched afterwards.
     */
    protected void requestCalls() {
    
		callManager = VippieApplication.getSipService()
				.getCallHandler();
		callManager.addCallListener(callListener);

		requestingCalls = true;

		try {
			callManager.setCallListener(callListener);

		} catch (SipCallException e) {
			new StringBuilder("BaseCallingActivity requestCalls error: ").append(e);
			Log.warn();
			finish();
		}
        	
        callState = VippieApplication.getSipService().getChatHandler();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.needsCallRequest) {
        	// Cleared before the request, so a failed request is not retried on a later focus
        	// change.
        	this.needsCallRequest = false;
            // request calls once, when the window first gets focus
            this.requestCalls();
        }
    }

	/**
	 * Disables proximity screen lock.
	 */
	protected final void disableScreenLock() {
		screenLockController.setHeld(false);
		
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
		// paused is static, so it reflects the last instance to resume or pause.
		paused = false;
        super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The proximity screen lock is released whenever the activity leaves the foreground.
		disableScreenLock();
		paused = true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    @Override
	public void onDestroy() {
		Log.trace();

		// Release WakeLock if held
		if (wakeLock != null) {
			Log.debug();
			try {
				wakeLock.release();
				Log.info();

			} catch (Exception e) {
				Log.info("Calling: error releasing WakeLock: ", e);
			}
			wakeLock = null;
		}

		if (callManager != null) {
			// The listener is removed before the references are cleared. callManager stays null
			// when calls were never requested.
			callManager.removeCallListener(callListener);
		}
		callListener = null;
		callManager = null;
		callState = null;
		// pendingTransferCall is static, so destroying any instance drops a pending transfer.
		pendingTransferCall = null;
		activityRunning = false;
		
		// refresh balance
		try {
			BalanceProvider bp = VippieApplication.getFeatures().getBalance();
			if (bp != null) {
				bp.refresh(BalanceConstants.AFTER_CALL);
			}
		} catch (Exception e) {
			new StringBuilder("BaseCallingActivity error refresh balance: ").append(e);
			Log.error();
		}

		super.onDestroy();
		
		new StringBuilder("BaseCallingActivity calls count: ").append(getCallCount());
		Log.error();
		// The session is shut down only when the service is active, the app is no longer marked
		// running and the service is not busy.
		boolean isAppRunning = VippieApplication.isAppRunning();
		boolean isServiceActive = VippieApplication.getSipService().isActive();
		boolean isServiceBusy = VippieApplication.getSipService().isBusy();
		
		String.format("CallingActivity: isAppRunning:%b startedFromPush:%b"
				, isAppRunning
				, isServiceActive);
		Log.debug();
		
		if (isServiceActive && !isAppRunning && !isServiceBusy) {
			VippieApplication.shutdownSession(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.trace();

		// setIntent is never called, so getIntent() keeps returning the launch intent that
		// onCallsChanged handles again.
		handleIntent(intent);

		super.onNewIntent(intent);
	}

	/**
	 * Handles intent.
	 * @param intent intent to handle
	 */
	private void handleIntent(Intent intent) {
		// Intents without an action are ignored.
		if ((intent.getAction() == null)) {
			return;
		}

		if (intent.getAction().equals("ACTION_GET_NUMBER")) {
			String number = intent.getStringExtra("NUMBER");
			Log.trace();
			if (number != null && pendingTransferCall != null) {

				final SipUri destination = VippieApplication.toSipUri(SipUri.parse(number));
				// The number picked by the user is used as the destination for the call saved in
				// pendingTransferCall.
				final SipCall pendingCall = pendingTransferCall;

				new StringBuilder("Calling.transferCall: ").append(pendingCall).append(" to ").append(destination);
				Log.info();
				try {
					callManager.transferCall(pendingCall, destination);

				} catch (SipCallException e) {
					Log.info(e);
				}
			}
			// Cleared whether or not a number came back and whether or not the transfer succeeded,
			// so each pending transfer is tried at most once.
			pendingTransferCall = null;
		}
	}

	@Override
	public void onBackPressed() {
		// While calls remain, Back moves the task to the background instead of ending the
		// activity.
		if (getCallCount() > 0) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For call type 1 or video calls, the volume keys change media volume; otherwise they
		// change voice volume. Volume keys are consumed even when there is no audio routing.
		if (activeCall != null
				&& (activeCall.getCallType() == 1 || activeCall.isVideo())) {
			switch (keyCode) {
			// Volume keys are handed to the audio routing
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (callState != null)
					callState.raiseRingerVolume();

				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (callState != null)
					callState.lowerRingerVolume();
				return true;
			default:
				return handleMenuKey(keyCode, event);
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (callState != null)
					callState.raiseVoiceVolume();
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (callState != null)
					callState.lowerVoiceVolume();
				return true;
			default:
				return handleMenuKey(keyCode, event);
			}
		}
	}
	

	/**
	 * The menu key is consumed. Every other key goes to the default handling.
	 */
	private boolean handleMenuKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns number of calls handled by this activity.
	 * @return number of calls handled by this activity
	 */
	protected final int getCallCount() {
		return calls.size();
	}

	/**
	 * Calls when new outgoing call appear.
	 * @param call reference on pending call
	 */
	protected void onOutgoingCall(SipCall call) {
		new StringBuilder("SipCallsManagerListener.onOutgoingCall: ").append(call);
		Log.info();
	}

	/**
	 * Calls when new incoming call appear.
	 * @param call reference on pending call
	 */
	protected void onIncomingCall(SipCall call) {
		new StringBuilder("SipCallsManagerListener.onIncomingCall: ").append(call);
		Log.info();
	}

	/**
	 * Calls when call enter RINING state.
	 * @param call reference on call
	 */
	protected void onCallRinging(SipCall call) {
		new StringBuilder("SipCallsManagerListener.onCallRinging: ").append(call);
		Log.info();
	}

	/**
	 * Calls when call enter CONNECTED state.
	 * @param call reference on call
	 */
	protected void onCallConfirmed(SipCall call) {
		new StringBuilder("SipCallsManagerListener.onCallConfirmed: ").append(call);
		Log.info();
	}

	/**
	 * Calls when call enter DISCONNECTED state.
	 * @param call reference on call
	 */
	protected void onCallEnded(SipCall call) {
		new StringBuilder("SipCallsManagerListener.onCallEnded: ").append(call);
		Log.info();
	}

	/**
	 * Calls when video media state changed event occurs.
	 * @param call
	 *            reference on call
	 * @param videoMediaState
	 *            current video media state
	 */
	protected void onCallVideoMediaStateChanged(final SipCall call,
			final int videoMediaState) {
		new StringBuilder("SipCallsManagerListener.onCallVideoMediaStateChanged: ").append(call)
				.append(" videoMediaState=").append(videoMediaState);
		Log.info();
	}

	/**
	 * Calls when call track DTMF event occurs.
	 * @param call
	 *            reference on call
	 * @param digits
	 *            DTMF digits
	 */
	protected void onCallDtmf(final SipCall call, final String digits) {
		new StringBuilder("SipCallsManagerListener.onCallDTMF: ").append(call).append(" digits=")
				.append(digits);
		Log.info();
	}

	/**
	 * Calls when remote video offer event occurs.
	 * @param call reference on call
	 */
	protected void onCallRemoteVideoOffer(final SipCall call) {
		new StringBuilder("SipCallsManagerListener.onCallRemoteVideoOffer: ").append(call);
		Log.info();

	}
	/**
	 * Calls when active call changes.
	 * @param call reference to new active call
	 */
	protected void onActiveCallChanged(final SipCall call) {
		new StringBuilder("SipCallsManagerListener.onActiveCallChanged: ").append(call);
		Log.trace();
	}

	/**
	 * Calls when one call is transfered to another call.
	 * @param call reference to call to transfer
	 * @param to destination of transfer
	 */
	protected void onCallTransfer(final SipCall call, final SipUri to) {
		new StringBuilder("SipCallsManagerListener.onCallTransfer: ").append(call).append(" to ").append(to);
		Log.trace();
	}
	/**
	 * Calls when attended transfer starts.
	 * @param callToTransfer reference to call to transfer
	 * @param destinationCall reference to destination call
	 */
	protected void onCallAttendedTransfer(final SipCall callToTransfer, final SipCall destinationCall) {
		new StringBuilder("SipCallsManagerListener.onCallTransfer: ").append(callToTransfer).append(" and ")
				.append(destinationCall);
		Log.trace();
	}

	/**
	 * Calls when conference starts.
	 * @param conference reference to conference
	 */
	protected void onConferenceStart(final Conference conference) {
		new StringBuilder("SipCallsManagerListener.onConferenceStart: ").append(conference);
		Log.trace();
	}

	/**
	 * Calls when conference ends.
	 * @param conference reference to conference
	 */
	protected void onConferenceEnd(final Conference conference) {
		new StringBuilder("SipCallsManagerListener.onConferenceEnd: ").append(conference);
		Log.trace();
	}

	/**
	 * Calls when calls in calls manager changes.
	 * @param currentCalls calls to show
	 * @param activeCall active (audible) call
	 */
	protected void onCallsChanged(SipCall[] currentCalls, final SipCall activeCall) {
		// The launch intent is handled again on every change of calls.
		handleIntent(getIntent());
		// With no calls left, the activity finishes. If the SIP service is still active,
		// CallingTransferTask is then posted to the UI thread.
		if (getCallCount() == 0) {
			finish();

			if (VippieApplication.getSipService().isActive()) {
				Log.error();
				uiHandler.post(new CallingTransferTask(this));
			}
		}

	}
	
	/**
	 * Calls when calls in calls manager changes after all pending events are
	 * processed.
	 * @param calls calls to show
	 * @param activeCall active (audible) call
	 */
	protected void onCallsSettled(SipCall[] calls, final SipCall activeCall) {
		// do nothing
	}
	
	/**
	 * Static: true from any instance's onCreate until any instance's onDestroy.
	 */
	public final static boolean isActivityRunning() {
		return activityRunning;
	}

	/**
	 * Do nothing
	 * 
	 * @param v View
	 */
	public final void nop(final View v) {
		
	}	

}
