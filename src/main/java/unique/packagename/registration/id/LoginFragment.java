/*
 * Login form for an existing account that takes either a phone number or a user id, plus a
 * password and a country from a spinner. If settings already report a logged-in user, view
 * creation opens the main tabs activity and finishes instead of building the form. Otherwise it
 * wires the field listeners, an IdRegistrationClient reporting to LoginCallbackHandler and a
 * RegistrationHandler reporting to LoginRegistrationNumberListener, sets the view-state controller
 * to 0, and then applies the intent extras. login sends digits-only input to the number flow and
 * anything else to the id flow, each on its own thread behind a progress dialog.
 */
package unique.packagename.registration.id;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.registration.BaseRegistrationFragment;
import unique.packagename.registration.PhoneNumberInfo;
import unique.packagename.registration.fragment.OnLoginBtnListener;
import unique.packagename.registration.number.RegistrationLoginThread;
import unique.packagename.registration.number.RegistrationHandler;
import unique.packagename.registration.number.RegistrationNumber;
import unique.packagename.tabs.TabsFragmentActivity;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.DefocusableEditText;

public class LoginFragment extends BaseRegistrationFragment {

	DefocusableEditText userLoginField;
	DefocusableEditText passwordField;
	LinearLayout passwordButton;
	IdRegistrationClient registrationClient;
	RegistrationHandler registrationHandler;
	TextView passwordLostView;
	TableRow passwordRow;
	TextView countryCodeView;
	RegistrationNumber registrationNumber = null;
	/**
	 * View-state controller: it is set to 0 after view creation, selectCountry acts only in state
	 * 0, and isLastState tests for 3.
	 */
	LoginViewStateController tabState = new LoginViewStateController(this);

	/**
	 * The host activity, cast in onAttach; selectCountry calls its showTab.
	 */
	private OnLoginBtnListener listener; 

	/**
	 * Response handling is posted through handler and not run directly here.
	 */
	static void handleSearchResponse(LoginFragment fragment, String response) {
		fragment.handler.post(new ActivationResultTask(fragment, response),
				"handleSearchResponse");
	}

	/**
	 * Country and input kind are read before the dialog appears; the dialog is stored in
	 * progressDialog so that dismissProgressDialog can close it when a result arrives.
	 */
	static void login(LoginFragment fragment, String user, String password) {
		String countryCode = fragment.getSelectedCountryCode();
		String countryIso = fragment.getSelectedCountryIso();
		boolean phoneNumber = fragment.isPhoneNumber();
		fragment.progressDialog = ProgressDialog.show(fragment.activity,
				fragment.getText(R.string.profile_progress_title),
				fragment.getText(R.string.registration_loging_in));
		if (phoneNumber) {
			// phone number logins go through the number registration flow
			String number = unique.packagename.registration.number.RegistrationFragment
					.formatNumber(user, countryCode);
			// Only the number path keeps its RegistrationNumber on the fragment; the id path
			// builds one that holds only the country and passes it to the thread.
			fragment.registrationNumber = new RegistrationNumber(countryIso,
					countryCode, number);
			new RegistrationLoginThread(fragment.registrationHandler,
					fragment.registrationNumber).start();
		} else {
			RegistrationNumber registrationNumber = new RegistrationNumber(
					countryIso, countryCode);
			new IdLoginThread(fragment.registrationClient, user, password,
					registrationNumber).start();
		}
	}

	static void fillDefaultLogin(LoginFragment fragment) {
		String login = VippieApplication.getSettings().getLogin();
		fragment.userLoginField.setText(login);
	}

	static void selectCountryFromInput(LoginFragment fragment) {
		PhoneNumberInfo country = fragment.findCountryForNumber(fragment.getUserInput());
		// No match leaves the spinner as it is; a match selects that country's row with animation.
		if (country != null) {
			fragment.countrySpinner.setSelection(
					fragment.indexOfCountry(country.getIso()), true);
		}
	}

	static boolean isLastState(LoginFragment fragment) {
		return fragment.tabState.state == 3;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.registration_activity_id_login;
	}

	@Override
	protected final void setupCountrySpinner() {
		this.countryAdapter = new LoginSpinnerAdapter(this.activity);
		this.countrySpinner.setAdapter(this.countryAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// When logged in, none of the form fields are assigned here, and only the inflated view is
		// returned.
		if (VippieApplication.getSettings().isLoggedIn()) {
			startActivity(
					new Intent(activity, TabsFragmentActivity.class));
			activity.finish();
		} else {
			userLoginField = ((DefocusableEditText) v
					.findViewById(R.id.registration_user_login));
			passwordField = ((DefocusableEditText) v
					.findViewById(R.id.registration_vippie_pass_value));
			passwordButton = ((LinearLayout) v
					.findViewById(R.id.registration_vippie_pass_button));
			passwordButton.setOnClickListener(new LoginClickListener(this));
			userLoginField.setOnFocusChangeListener(new LoginFieldFocusListener(
					this));
			userLoginField.setOnEditorActionListener(new ImeSubmitListener(
					this));
			passwordField
					.setOnFocusChangeListener(new FieldFocusListener(this));
			passwordLostView = ((TextView) v
					.findViewById(R.id.registration_login_password_lost));
			passwordLostView
					.setOnClickListener(new PasswordLostClickListener(this));
			termsLayout.setVisibility(View.GONE);
			passwordField.setOnEditorActionListener(new ImeDoneListener(
					this));
			passwordRow = ((TableRow) v.findViewById(R.id.login_password));
			countryCodeView = ((TextView) v
					.findViewById(R.id.registration_country_code_value));

			LoginCallbackHandler callback = new LoginCallbackHandler(this);
			registrationClient = new IdRegistrationClient(activity, callback);
			LoginRegistrationNumberListener listener = new LoginRegistrationNumberListener(
					this);
			registrationHandler = new RegistrationHandler(activity, listener);
			registrationHandler.initialize(defaultCountryIso);
			
			// State 0 must be set before applyIntentExtras, because a country_position extra calls
			// selectCountry, which acts only in state 0.
			tabState.enabled = true;
			tabState.setState(0);

			applyIntentExtras(activity.getIntent());
		}
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement OnLoginBtnListener fails here at attach time with a
		// readable message.
		try {
			listener = (OnLoginBtnListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IOnLoginBtnListener");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (!VippieApplication.getSettings().isLoggedIn()) {
			Intent intent = activity.getIntent();
			// Only an intent carrying a data URI starts activation. The code is null if the URI
			// has no "code" parameter and is passed on as it is. The data is taken off the intent,
			// so the link is sent once, not again on the next resume or by the other login
			// fragment of the same screen.
			Uri data = intent.getData();

			if (data != null) {
				String code = data.getQueryParameter("code");
				intent.setData(null);
				new AccountActivationThread(this, code).start();
			}
		}
	}

	/**
	 * An empty password puts an error on the field and fails; any non-empty text passes.
	 */
	final boolean validatePassword() {
		String password = passwordField.getText().toString();
		if (StringUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.registration_cant_leave));
			return false;
		}
		return true;
	}

	/**
	 * Phone input is checked by the number registration fragment's country-code parse and fails
	 * with its length error. Other input must get the username-correct status from the id checker,
	 * or the field shows the incorrect-username error.
	 */
	final boolean validateUsername() {
		if (isPhoneNumber()) {
			if (!unique.packagename.registration.number.RegistrationFragment
					.parseCountryCode(userLoginField.getText()
							.toString())) {
				unique.packagename.registration.number.RegistrationFragment
						.showWrongLengthError(userLoginField);
				return false;
			}
		} else {
			int status = RegistrationFragment
					.parseCountryCode(userLoginField.getText()
							.toString());
			if (!(status == R.string.set_username_msg_username_correct)) {
				userLoginField.setError(getString(R.string.registration_username_incorect));
				return false;
			}
		}
		return true;
	}

	/**
	 * Strips everything except letters, digits, '.', '*' and '_', then requires one or more digits
	 * and nothing else. For example, "+48 600-100" becomes "48600100" and counts as a number,
	 * while "600.100" keeps its dot and does not; empty input is not a number.
	 */
	final boolean isPhoneNumber() {
		String diggits = getUserInput().replaceAll("[^a-zA-Z0-9.*_]", "");
		return diggits.matches("\\d+");
	}

	final String getUserInput() {
		return userLoginField.getText().toString();
	}

	/**
	 * Called at view creation and by RegistrationActivity.onNewIntent. A country_position extra
	 * selects that spinner row and runs selectCountry; without it, the SIM country is chosen. A
	 * missing or empty id or password leaves that field untouched.
	 */
	public final void applyIntentExtras(Intent intent) {
		String userId = intent.getStringExtra("user_id");
		String userPassword = intent.getStringExtra("user_password");
		if (intent.hasExtra("country_position")) {
			selectedCountryIndex = intent.getIntExtra("country_position", 0);
			countrySpinner.setSelection(selectedCountryIndex);
			selectCountry();
		} else {
			selectSimCountry();
		}

		if (!StringUtils.isEmpty(userId)) {
			userLoginField.setText(userId);
		}
		if (!StringUtils.isEmpty(userPassword)) {
			passwordField.setText(userPassword);
		}
	}

	@Override
	protected final String getExistingAccountMessage() {
		return getString(R.string.registration_logged_in);
	}

	@Override
	protected final void setActionBarTitle(String countryCode) {
		// Writes the country code with a "+" prefix into the code label, so "48" gives "+48"; the
		// label stays null until the form is built.
		if (countryCodeView != null)
			countryCodeView.setText("+" + countryCode);
	}

	final void refreshState() {
		setActionBarTitle(getSelectedCountryCode());
	}

	final void selectCountry() {
		// Acts only in state 0: it calls setResizeInput, moves the controller to getCountryTab's
		// state, and asks the host to showTab(getLoginTab()), which SingleActivityLogin treats as
		// hiding the number form.
		if (tabState.state == 0) {
			setResizeInput();
			tabState.setState(getCountryTab());
			listener.showTab(getLoginTab());
		}
	}

	/**
	 * Hooks for subclasses; the defaults leave the country free to choose and use 2 for both the
	 * state and the host tab.
	 */
	protected boolean isCountryFixed() {
		return false;
	}

	protected int getCountryTab() {
		return 2;
	}

	protected int getLoginTab() {
		return 2;
	}

	@Override
	public final String getTitle(Context context) {
		return null;
	}
}
