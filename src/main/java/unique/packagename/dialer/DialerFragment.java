/*
 * Builds and runs the dialpad screen. It wires the dialpad, country spinner, balance button and
 * add-contact icon to this package's listener classes and passes their UI work through its
 * DialerFragmentHandler. Those listeners read and write its package-visible fields directly,
 * notably selectedCountry, countryReady, lastCallTime and callDialog. A BalanceProvider listener
 * is registered in onViewCreated and removed in onDestroy. Message 10 asks for a start refresh
 * once the view exists, and each resume asks for another refresh.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.content.Context;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.widget.Dialpad;
import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceListener;
import unique.packagename.features.balance.BalanceProvider;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.calls.CallsLogStore;

public final class DialerFragment extends DialerBaseActivity {
	CountryAdapter countryAdapter;
	SearchingDialog callDialog;
	long lastCallTime;
	Dialpad dialpad;
	Spinner countrySpinner;
	Activity activity;
	ImageView addContactIcon;
	/**
	 * Calls log store from VippieApplication, from which CallLogRunnable reads entries.
	 */
	CallsLogStore sipAccounts;
	Button balanceButton;
	private BalanceProvider balanceManager;

	private BalanceListener balanceListener = new DialerFragmentBalanceListener(this);

	Handler handler = new DialerFragmentHandler(this);

	/**
	 * Index into countryAdapter of the chosen country. 0 is the fallback when nothing matches.
	 */
	int selectedCountry = 0;

	private DialpadListener dialpadListener = new DialpadListener(this);

	/**
	 * Stays false until the spinner's first selection event, which CountrySelectedListener skips
	 * before setting this to true.
	 */
	boolean countryReady = false;

	AdapterView.OnItemSelectedListener countrySelectedListener = new CountrySelectedListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sipAccounts = VippieApplication.getCallsLog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		activity = getActivity();

		// The dialog reports the user's call-type choice back through DialpadCallbacks, which read
		// the dialpad number at that moment.
		callDialog = new SearchingDialog(activity, new DialpadCallbacks(this));

		dialpad = (Dialpad) v.findViewById(R.id.dialer_dialpad);
		dialpad.setListener(dialpadListener);
		dialpad.setVisibility(View.VISIBLE);
		dialpad.setOnlyDigits(true);

		addContactIcon = (ImageView) v.findViewById(R.id.add_contact_icon);

		countrySpinner = (Spinner) v.findViewById(R.id.country_spinner);
		countryAdapter = new CountryAdapter(this, activity);
		countrySpinner.setAdapter(countryAdapter);

		balanceButton = (Button) v.findViewById(R.id.dialpad_btn_balance);
		balanceButton.setOnClickListener(new BalanceButtonClickListener(this));

		addContactIcon.setOnClickListener(new AddContactClickListener(this));
		countrySpinner.setOnItemSelectedListener(countrySelectedListener);

		dialpad.setNumber("");

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		balanceManager = VippieApplication.getFeatures().getBalance();

		// Balance features may be absent. Without a provider no listener is registered and the
		// button keeps its layout text.
		if (balanceManager != null) {
			balanceManager.addListener(balanceListener);

			Balance b = balanceManager.getBalance();

			if (b != null) {
				// A balance already held by the provider is shown at once as message 5, without
				// waiting for a change callback.
				handler.sendMessage(handler.obtainMessage(5, b.text));
			}
		}

		// Message 10 fetches the provider again from VippieApplication and requests a start
		// refresh.
		handler.sendEmptyMessage(10);

	}

	@Override
	public void onResume() {
		super.onResume();

		AccountSettings settings = VippieApplication.getSettings();

		// Vibration follows isRecording() and sounds follow isHoldSupported() from the account
		// settings; onPause switches both off.
		dialpad.setVibration(settings.isRecording());
		dialpad.setSounds(settings.isHoldSupported());
		dialpad.setPaused(false);

		if (balanceManager != null) {
			balanceManager.refresh(BalanceConstants.REFRESH_RESUME);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		dialpad.setVibration(false);
		dialpad.setSounds(false);
		dialpad.setPaused(true);
	}

	@Override
	public void onDestroy() {
		if (balanceManager != null) {
			// Unregistering stops balance callbacks from posting to this fragment after it is
			// destroyed.
			balanceManager.removeListener(balanceListener);
			balanceManager = null;
		}

		super.onDestroy();
	}

	protected static void resetState() {
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.more_dialpad);
	}

	// Selects the country whose label contains "[ISO]", or the first one if none matches
	void selectCountryByIso(String countryIso) {
		// countryIso must not be null. It is upper-cased before the search, so "pl" matches a
		// label containing "[PL]". An empty string skips the search.
		if (!countryIso.equals("")) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase() + "]")) {
					selectedCountry = i;
					countrySpinner.setSelection(selectedCountry, true);
					return;
				}
			}
		}
		selectedCountry = 0;
		countrySpinner.setSelection(selectedCountry, true);
	}
}
