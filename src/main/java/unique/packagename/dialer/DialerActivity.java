/*
 * Runs the dialpad screen: it wires the dialpad, balance button and two icons to listener objects
 * that hold this activity, keeps the account balance in view and places calls from the entered
 * number. Much of the UI work is queued as numbered messages or runnables on one DialerHandler
 * rather than done inline. Presence listening is registered in onResume and removed in onPause,
 * while the balance listener lives from onCreate to onDestroy. A call either goes straight out
 * through callNumber or through the SearchingDialog, depending on how the dialpad resolves the
 * number.
 */
package unique.packagename.dialer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.util.Log;

import java.text.DecimalFormat;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.widget.Dialpad;
import unique.packagename.dialer.widget.StatusBar;
import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.recharge.AccountFragmentActivity;
import unique.packagename.util.StringUtils;

public class DialerActivity extends BaseDialerActivity implements DialogInterface.OnDismissListener 
{
	/**
	 * Two fixed decimals, so 3.5 formats as "3.50".
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	
	StatusBar statusBar;

	Dialpad dialpad;

	private AlertDialog dialog;
	
	Button balanceButton;
	ImageView addContactIcon;
	ImageView shortcutIcon;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private boolean isPaused;
	/**
	 * Read by setVisibleState: needsRefresh records that a refresh was skipped because the screen
	 * was neither visible nor paused.
	 */
	private boolean needsRefresh;
	private AlertDialog activeDialog;
	private BalanceProvider balanceService;
	long lastCallTime;
	SearchingDialog callHelper;
	/**
	 * Registered with the balance provider in onCreate and removed in onDestroy; the same instance
	 * is passed both times so the removal matches.
	 */
	private unique.packagename.features.balance.BalanceListener balanceListener = new BalanceListener(this);
	DialerActivity activity;
	
	
	/**
	 * Shared queue for the numbered UI messages sent from onCreate, setVisibleState and
	 * onDialStart, and for the runnables from postRefresh.
	 */
	Handler handler = new DialerHandler(this);
	private final ContactsListener contactsListener = new ContactsListener(this);
	final AvatarLoadListener lifecycleState = new AvatarLoadListener(this);

	private final PresenceListener sipListener = new SipListener(this);

	

	private ActivityDialpadListener dialpadListener = new ActivityDialpadListener(this);

	// Entry points used by the dialer's listener classes
	static void openAddContact(DialerActivity activity, String number)
	{
		// Opens the system contact editor in insert mode with the "phone" extra, so the dialed
		// number is prefilled in a new contact.
		Intent intent = new Intent("android.intent.action.INSERT");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.putExtra("phone", number);
		activity.startActivity(intent);
	}

	static void openAccount(DialerActivity activity)
	{
		activity.startActivity(new Intent(activity.getApplicationContext(), AccountFragmentActivity.class));
	}

	static String getDialedNumber(DialerActivity activity)
	{
		return activity.dialpad.getNumber();
	}

	static void updateVisibleState(DialerActivity activity)
	{
		// Passes false, so message 4 goes out only while isPaused is set; otherwise the refresh is
		// only flagged in needsRefresh.
		activity.setVisibleState(false);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activity = this;
		
		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		callHelper = new SearchingDialog(activity, new DialerCallActionListener(
				this));

		statusBar = (StatusBar) findViewById(R.id.dialpad_status_bar);
		dialpad = (Dialpad) findViewById(R.id.dialer_dialpad);

		// activate dialpad and set dialpadListener class

		dialpad.setListener(dialpadListener);

		dialpad.setVisibility(View.VISIBLE);
		
		dialpad.setOnlyDigits(true);
		addContactIcon = (ImageView) findViewById(R.id.add_contact_icon);
		shortcutIcon = (ImageView) findViewById(R.id.shortcut_icon);
		balanceButton = (Button) findViewById(R.id.dialpad_btn_balance);
		balanceButton.setOnClickListener(new DialerClickListener(this));
		addContactIcon.setOnClickListener(new CallNumberClickListener(this));		
		shortcutIcon.setOnClickListener(new ClearNumberClickListener(this));
		
		// If SIP is already connected at creation, the finished-dial path runs at once so the
		// account state is refreshed without waiting for a dial event.
		if (sipManager.isConnected())
		{
			onDialStop();
		}

		balanceService = VippieApplication.getFeatures().getBalance();
		if (balanceService != null)
		{
			balanceService.addListener(balanceListener);

			// A balance the provider already holds is shown at once as message 5 carrying its
			// text, without waiting for the listener's next update.
			Balance balance = balanceService.getBalance();
			if (balance != null)
			{
				handler.sendMessage(handler.obtainMessage(5, balance.text));
			}
		}

		handler.sendEmptyMessage(10);
	}

	/**
	 * Synchronized on the activity, the same monitor onDismiss uses. Visible or paused clears the
	 * pending flag and sends message 4; otherwise only needsRefresh is set.
	 */
	private synchronized void setVisibleState(boolean visible)
	{
		if (visible || isPaused)
		{
			needsRefresh = false;
			handler.sendEmptyMessage(4);
		}
		else
			needsRefresh = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Presence updates are only listened to while in the foreground; onPause removes this same
		// listener instance.
		VippieApplication.getSipService().getPresenceHandler().addPresenceListener(sipListener);
		postRefresh();

		final AccountSettings accountSettings = VippieApplication.getSettings();

		// Dialpad vibration follows the settings' isRecording flag and key sounds follow its
		// isHoldSupported flag.
		dialpad.setVibration(accountSettings.isRecording());
		dialpad.setSounds(accountSettings.isHoldSupported());
		dialpad.setPaused(false);
				
		VippieApplication.getSipService();

		if (balanceService != null)
		{
			// Each resume asks the provider for a normal balance refresh; results come back
			// through balanceListener.
			balanceService.refresh(BalanceConstants.REFRESH_NORMAL);
		}

		// Passing true always sends message 4, whatever isPaused holds.
		setVisibleState(true);
	}


	@Override
	public void onPause()
	{
		super.onPause();

		VippieApplication.getSipService().getPresenceHandler().removePresenceListener(sipListener);

		// Vibration is switched off while paused; onResume sets it again from the settings.
		dialpad.setVibration(false);
		dialpad.setPaused(true);
	}

	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Cheap unlocked comparison first, then a recheck under the lock so a dialog stored in
		// activeDialog between the two reads is not cleared by a stale dismiss.
		if (dialog == activeDialog)
		{
			synchronized (this)
			{
				if (activeDialog == dialog)
				{
					activeDialog = null;
				}
			}
		}
	}

	

	void postRefresh()
	{
		// Queues an AccountStateUpdater on the handler instead of running it inline, so it runs
		// later from the handler's queue.
		handler.post(new AccountStateUpdater(this));
	}

	@Override
	public void onDestroy()
	{ 
		dialpad.setSounds(false);
		
			
		lifecycleState.loaded = true;
		
		// balanceService is nulled after removal so any later null check skips the provider.
		if (balanceService != null)
		{
			balanceService.removeListener(balanceListener);
			balanceService = null;
		}

		super.onDestroy();
	}

	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
	}
	

	
	protected static void doNothing()
	{
	}
	
	

	/** 'Back' is not consumed here; 'Call' dials the entered number */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;

		switch (keyCode)
		{
			// Returning false leaves Back unconsumed so it keeps its default handling.
			case KeyEvent.KEYCODE_BACK:
				result = false;
				break;
			case KeyEvent.KEYCODE_CALL:
				// Call dials only while the dialpad is visible, but the key is reported as
				// consumed either way.
				if (dialpad.getVisibility() == View.VISIBLE)
					callFromDialpad();
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
		}

		return result;
	}
	

	final void callFromDialpad()
	{
		new StringBuilder("DialerActivity: callFromDialpad: getSipForNumber: ").append(dialpad.resolveNumber(dialpad.getNumber()));
		Log.debug();

	
			if (dialpad != null)
			{
				final String number = dialpad.getNumber();

				// An empty number is ignored and nothing is dialed.
				if (!StringUtils.isEmpty(number))
				{
					VippieApplication.isEnabled();
					
					// While a number search is still running and the number resolves to
					// "sip_not_found", the time is stamped in lastCallTime and message 0 goes to
					// the SearchingDialog's handler instead of dialing.
					if (dialpad.searchEngine.isSearchInProgress()
							&& dialpad.resolveNumber(number).equals("sip_not_found"))
					{

						lastCallTime = System.currentTimeMillis();
						callHelper.handler.sendEmptyMessage(0);
					}
					else
					{

						// Numbers resolving to "sip_not_found" or "non_vippie_user" are dialed
						// directly; any other resolution sends message 1 to the SearchingDialog
						// and shows it.
						if (dialpad.resolveNumber(number).equals("sip_not_found")
								|| dialpad.resolveNumber(number).equals("non_vippie_user"))
								
						{
							
							callNumber(number);
							
						}

						else
						{
							
							new StringBuilder("DialerActivity: smake free call to : ").append(dialpad.resolveNumber(number));
							Log.debug();
							
							callHelper.handler.sendEmptyMessage(1);
							callHelper.show();
						}

					}
				}
			}
		
		
	}

	@Override
	protected final boolean isMenuKey(int keyCode)
	{
		final boolean result;

		switch (keyCode)
		{
			// The Call key counts as a menu key here, on top of whatever the base class accepts.
			case KeyEvent.KEYCODE_CALL:
				result = true;
				break;

			default:
				result = super.isMenuKey(keyCode);
				break;
		}

		return result;
	}

	@Override
	protected final void onDialStart()
	{
		super.onDialStart();

		// Message 8 carries the account_not_registered string resource id in arg1.
		Message msg = handler.obtainMessage(8,
				R.string.account_not_registered, 0);
		handler.sendMessage(msg);
	}

	@Override
	protected final void onDialStop()
	{
		super.onDialStop();
		// Dial stop and dial result both end with an account state refresh.
		postRefresh();
	}

	@Override
	protected final void onDialResult(int requestCode, int resultCode, String email)
	{
		super.onDialResult(requestCode, resultCode, email);
		postRefresh();
	}

	@Override
	protected final void onDialReset()
	{
		super.onDialReset();
		// Cancels only when a dialog is held in the field; null means nothing to close.
		if (dialog != null)
		{
			dialog.cancel();
		}
	}

	

	
}
