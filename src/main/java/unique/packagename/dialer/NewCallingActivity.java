/*
 * Runs the in-call screen. onCreate builds an ActiveCallPanel of controls and a
 * ContentViewActiveCall info view over the SIP call and chat handlers, both sharing one
 * AvatarLoader, and may show a call restored from intent extras. Each onCallsSettled pushes the
 * call list to both views, picks the info view's layout by whether any call is muted, and takes a
 * full wake lock once; with no calls left the activity finishes without an exit animation.
 * updateCallUi holds the screen lock controller only for a muted active call that is not ringing,
 * and onDestroy releases the views, the avatar loader and the screen lock.
 */
package unique.packagename.dialer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.Arrays;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.AvatarLoader;
import unique.packagename.sip.ParkingSipCall;

public class NewCallingActivity extends BaseCallingActivity {


	private ActiveCallPanel callControls;
	private ContentViewActiveCall callInfoView;
	private CallStateHandler activeView;
	RemoteVideoOfferDialog callDialog;
	/**
	 * Passed to the control panel and used here to post the handling of remote video offers.
	 */
	private Handler handler2 = new CallingHandler(this);
	private AvatarLoader contactManager = new AvatarLoader();

	static void showVideoOfferDialog(NewCallingActivity activity, SipCall call) {
		// Any previous offer dialog is dismissed so only one is open, and the screen lock hold is
		// released before the new one is shown.
		if (activity.callDialog != null) {
			activity.callDialog.dismiss();
		}
		activity.callDialog = new RemoteVideoOfferDialog(activity, call);
		activity.screenLockController.setHeld(false);
		activity.callDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.debug();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_calling);

		contactManager = new AvatarLoader();

		this.callControls = new ActiveCallPanel(this,
				VippieApplication.getSipService().getCallHandler(),
				VippieApplication.getSipService().getChatHandler(), contactManager,
				handler2);

		this.callInfoView = new ContentViewActiveCall(this,
				VippieApplication.getSipService().getCallHandler(),
				VippieApplication.getSipService().getChatHandler(), contactManager);

		// Restore initial call if set and not in screen lock
		final Intent intent = getIntent();
		final SipCall initialCall;
		final SipUri initialCallUri = intent
				.getParcelableExtra("EXTRA_CALL_URI");

		if (initialCallUri == null) {
			initialCall = null;
		} else {
			// Missing extras fall back to id -1, type and state 0, and no video.
			final int callId = intent.getIntExtra(
					"EXTRA_CALL_ID", -1);
			final int callType = intent.getIntExtra(
					"EXTRA_CALL_TYPE", 0);
			final int callState = intent.getIntExtra(
					"EXTRA_CALL_STATE", 0);
			final boolean callVideo = intent.getBooleanExtra(
					"EXTRA_CALL_VIDEO", false);

			initialCall = new RestoredSipCall(initialCallUri, callId, callType,
					callState, callVideo);
		}
		// The restored call is shown only when the activity did not start under the screen lock.
		if (initialCall != null && !startedInScreenLock) {
			new StringBuilder("NewCallingActivity found initial call data uri: ")
					.append(initialCall.getUri2());
			Log.debug();

			callInfoView.setCalls(new SipCall[] { initialCall }, initialCall);
			callInfoView.activate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		updateCallUi();

		if (callInfoView != null) {
			ContentViewActiveCall callInfoView = this.callInfoView;
			// The screen lock panel may have no lock object; when it has one, its state is reset
			// on every resume.
			if (callInfoView.screenLockPanel.screenLock != null) {
				callInfoView.screenLockPanel.screenLock.resetState();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (activeView != null) {
			// Results go to whichever view onCallsSettled last made active; before the first
			// settle there is none.
			activeView.handleActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected final void onCallsChanged(SipCall[] calls, SipCall active) {
		super.onCallsChanged(calls, active);
	}

	@Override
	protected final void onCallsSettled(SipCall[] calls, SipCall active) {
		super.onCallsSettled(calls, active);

		// With no calls left the activity finishes unless already finishing, and
		// overridePendingTransition(0, 0) drops the exit animation; the rest of the method still
		// runs on the empty list.
		if (getCallCount() == 0) {
			if (!isFinishing()) {
				finish();
			}
			overridePendingTransition(0, 0);
		}

		String.format("NewCallingActivity onCallsUpdated  active:%s calls:%s",
				active, Arrays.toString(calls));
		Log.trace();

		this.callControls.setCalls(calls, active);
		this.callInfoView.setCalls(calls, active);

		// Counts muted calls; one muted call out of two gives 1, so videoWithOneCall is true and
		// the else branch runs.
		int mutedCalls = 0;
		for (SipCall call : calls) {
			if (call.isMuted()) {
				++mutedCalls;
			}
		}

		final boolean videoWithOneCall = mutedCalls > 0;

		// Both branches activate the info view and make it activeView; the locked branch also
		// deactivates the controls and flags the info view as screen locked.
		if (!videoWithOneCall && !startedInScreenLock) {
			Log.trace();
			callInfoView.activate();
			activeView = callInfoView;
		} else {
			Log.trace();
			callControls.deactivate();
			callInfoView.screenLocked = true;
			callInfoView.activate();

			activeView = callInfoView;
		}

		// keep the screen on while calls are in progress
		if (wakeLock == null) {
			Log.debug();
			try {
				// The wake lock is created only while the field is null, so later settles reuse
				// it; a failure to acquire is logged, not thrown.
				final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
						"Vippie");
				wakeLock.acquire();
				Log.info();
			} catch (Exception e) {
				Log.info("Calling: error acquiring WakeLock: ", e);
			}
		}

		updateCallUi();
	}

	private void updateCallUi() {
		SipCall call = activeCall;
		// Held only for a muted, non-ringing active call; no active call, an unmuted one or a
		// ringing one all go through disableScreenLock.
		if (call != null && call.isMuted() && !call.isRinging()) {
			screenLockController.setHeld(true);
		} else {
			disableScreenLock();
		}
	}

	@Override
	protected final void requestCalls() {
		super.requestCalls();
	}

	@Override
	public void onDestroy() {
		Log.debug();
		// Releasing the hold is guarded so a failure there does not stop the views, avatar loader
		// and screen lock from being torn down.
		try {
			screenLockController.setHeld(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.callControls.deactivate();
		this.callInfoView.onCallUpdated();
		contactManager.shutdown();
		disableScreenLock();
		super.onDestroy();

		Log.debug();
	}

	@Override
	protected final void onOutgoingCall(SipCall call) {
		super.onOutgoingCall(call);
	}

	@Override
	protected final void onIncomingCall(SipCall call) {
		super.onIncomingCall(call);
	}

	@Override
	protected final void onCallRinging(SipCall call) {
		super.onCallRinging(call);
	}

	@Override
	protected final void onCallConfirmed(SipCall call) {
		super.onCallConfirmed(call);

	}

	@Override
	protected final void onCallEnded(SipCall call) {
		super.onCallEnded(call);

		// Only an ended ParkingSipCall that still reports active closes the screen here, and only
		// when no calls remain.
		if (call instanceof ParkingSipCall) {
			if (call.isActive()) {
				if (getCallCount() == 0) {
					if (!isFinishing()) {
						finish();
					}
					overridePendingTransition(0, 0);
				}
			}

		}
	}

	@Override
	protected final void onCallVideoMediaStateChanged(SipCall call, int state) {
		super.onCallVideoMediaStateChanged(call, state);
	}

	@Override
	protected final void onCallDtmf(SipCall call, String key) {
		super.onCallDtmf(call, key);

	}

	@Override
	protected final void onCallRemoteVideoOffer(SipCall call) {
		super.onCallRemoteVideoOffer(call);
		// Offers for calls other than the active one are ignored; the active one's is handled by a
		// runnable posted to handler2.
		if (call == activeCall) {
			handler2.post(new CallingTeardownRunnable(this, call));
		}
	}

	@Override
	protected final void onActiveCallChanged(SipCall call) {
		super.onActiveCallChanged(call);
	}

	@Override
	protected final void onCallTransfer(SipCall call, SipUri uri) {
		super.onCallTransfer(call, uri);
		try {
			// A transfer request is accepted straight away; a failure is only logged.
			callManager.acceptCall(call);
		} catch (Exception e) {
			Log.info(e);
		}
	}

	@Override
	protected final void onCallAttendedTransfer(SipCall call, SipCall call2) {
		super.onCallAttendedTransfer(call, call2);
	}

	@Override
	protected final void onConferenceStart(Conference conference) {
		super.onConferenceStart(conference);
	}

	@Override
	protected final void onConferenceEnd(Conference conference) {
		super.onConferenceEnd(conference);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.calling, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem callMenu = menu.findItem(R.id.calling_menu_call_info);
		// The call-info item is hidden each time the menu is prepared.
		callMenu.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	/** 'Menu' key - show options menu */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		final boolean result;

		switch (keyCode) {
		// The Menu key opens the options menu and is reported as consumed.
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			result = true;
			break;

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean result;

		switch (item.getItemId()) {
		case R.id.calling_menu_call_info:
			String callDescription = "";

			try {
				// If describing the call fails, the dialog shows an empty message instead.
				callDescription = callManager.describeCall(activeCall);
			} catch (Exception e) {
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(callDescription).show();

			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
