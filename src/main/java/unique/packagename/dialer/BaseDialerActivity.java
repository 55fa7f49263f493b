package unique.packagename.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.ConferenceListener;
import com.jalvatra.util.Log;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.settings.SettingsManager;
import unique.packagename.sip.MediaHandler;

/**
 * Overriding this Activity you can reuse specified dialer implementation.
 */
public class BaseDialerActivity extends VippieActivity {

	/**
	 * SIP account listener.
	 */
	private SipAccountListener accountListener = new BaseDialerSipListener(
			this);
	/**
	 * SIP status listener.
	 */
	private ConferenceListener statusListener = new DialerSipListener(this);

	/**
	 * Indicates if get number action was specified when dialer was started.
	 */
	boolean fromGetNumber;

	/**
	 * Sip manager.
	 */
	SipAccount sipManager;

	// /// Activity ///////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);

		sipManager = VippieApplication.getSipService();
		// The account listener is registered from create to destroy. The status listener is
		// registered only while the activity is resumed.
		sipManager.addListener(accountListener);

		// handle the intent the activity was started with
		handleIntent(getIntent());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with the removal in onPause, so status events reach the dialer only while it is
		// in the foreground.
		sipManager.getConferenceHandler().addConferenceListener(
				statusListener);

	}

	@Override
	public void onPause() {
		super.onPause();

		sipManager.getConferenceHandler().removeConferenceListener(
				statusListener);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sipManager.removeListener(accountListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {       
		// The menu key is consumed on key down, and the menu opens on key up.
		if (isMenuKey(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	protected boolean isMenuKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return false;
		}
	}

	// /// Intents ////////////////////////////////////////////////////////////

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleIntent(intent);
	}

	/**
	 * Handles incoming intents.
	 * 
	 * @param intent
	 *            intent to handle
	 */
	private void handleIntent(Intent intent) {
		if ((intent.getAction() == null)) {
			return;
		}

		// Reset for every intent that has an action; it becomes true only for ACTION_GET_NUMBER.
		// An intent without an action leaves it unchanged.
		fromGetNumber = false;
		if (intent.getAction().equals("ACTION_GET_NUMBER")) {
			Log.info();
			fromGetNumber = true;
		}
	}

	/**
	 * Emergency numbers always go through VippieApplication.callNumber. Any other number is called
	 * directly as an "int" SIP URI, unless the dialer was opened to pick a number. In that case
	 * the number is handed to the calling activity.
	 */
	protected final void callNumber(String number) {
		if (EmergencyNumbers.isEmergencyNumber(number)) {
			VippieApplication.callNumber(number);

		} else {
			StringBuilder builder = new StringBuilder("Call thru state: ");
			SettingsManager.getInstance();
			builder.append(false);
			Log.debug();

			if (!fromGetNumber) {
				SettingsManager.getInstance();
				VippieApplication.callDirect(SipUri.obtain("int"
						+ MediaHandler.formatNumber(number), "",
						number, ""));
			} else {
				SettingsManager.getInstance();
				openCallingActivity(number);
			}			
		}
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onDialStart() {
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onDialStop() {
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 * 
	 * @param requestCode
	 *            request code
	 * @param resultCode
	 *            result code
	 * @param number
	 *            selected number, may be null
	 */
	protected void onDialResult(int requestCode, int resultCode, String number) {
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onDialReset() {
	}

	/**
	 * Opens calling activity.
	 * 
	 * @param numberOrUri
	 *            number/uri to call
	 */
	final void openCallingActivity(String numberOrUri) {

		Log.info();

		// Reset so that the next dial places a direct call again.
		fromGetNumber = false;

		Intent intent = new Intent(this, NewCallingActivity.class);

		intent.setAction("ACTION_GET_NUMBER");
		// The NUMBER extra is set only for a non-empty value.
		if (numberOrUri != null && numberOrUri.length() > 0) {
			intent.putExtra("NUMBER", numberOrUri);
		}
		// REORDER_TO_FRONT brings an existing NewCallingActivity forward instead of creating
		// another one, so the intent is delivered to it through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivity(intent);
	}

	/**
	 * Do nothing
	 * 
	 * @param v
	 */
	public void nop(View v) {

	}
}
