/*
 * Sign-up form for an id account, with username, password, confirmation and email rows under the
 * base country spinner. View creation wires a focus listener for each field, the next button and
 * the email submit action, and an IdRegistrationClient that reports to IdRegistrationCallbacks,
 * then sets the view-state controller to 3. collectFormData reads all four fields and, when asked,
 * validates them in order; the static helpers offer the same checks one at a time. The controller
 * is enabled while resumed and disabled on pause, and setActionBarTitle is a no-op because this
 * form shows no country code label.
 */
package unique.packagename.registration.id;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.registration.BaseRegistrationFragment;
import unique.packagename.registration.fragment.OnRegistrationBtnListener;
import unique.packagename.registration.fragment.SingleActivityLogin;
import unique.packagename.util.EmailValidator;
import unique.packagename.util.InputValidator;
import unique.packagename.widget.DefocusableEditText;

public class RegistrationFragment extends BaseRegistrationFragment {

	DefocusableEditText userLoginField;
	DefocusableEditText passwordField;
	DefocusableEditText passwordConfirmField;
	DefocusableEditText emailField;
	LinearLayout nextButton;
	IdRegistrationClient registrationClient;
	TextView emailLabel;
	/**
	 * The host activity, cast in onAttach; resetFromLastState calls showTab(2) on it.
	 */
	OnRegistrationBtnListener listener;

	TableRow countryRow;
	TableRow userLoginRow;
	TableRow passwordRow;
	TableRow passwordConfirmRow;
	TableRow emailRow;
	RegistrationViewStateController tabState = new RegistrationViewStateController(
			this, (byte) 0);

	private DefocusableEditText[] fields = { userLoginField, passwordField,
			passwordConfirmField, emailField };

	/**
	 * With validate false the form is returned without valid or checked being set. Otherwise
	 * checks run in the order username, password, match, email; only the first failure shows a
	 * toast. For example, a bad username with mismatched passwords reports only the username.
	 */
	static RegistrationFormData collectFormData(RegistrationFragment fragment,
			boolean validate) {
		String userName = fragment.userLoginField.getText().toString();
		String password = fragment.passwordField.getText().toString();
		String passwordConfirm = fragment.passwordConfirmField.getText()
				.toString();
		String email = fragment.emailField.getText().toString();
		RegistrationFormData form = new RegistrationFormData(fragment, userName,
				password, passwordConfirm, email);
		if (validate) {
			// stops at the first invalid field and shows its message
			boolean valid;
			int userNameStatus = InputValidator.checkUsername(form.username);
			if (userNameStatus != R.string.set_username_msg_username_correct) {
				// The status is itself a string resource id, formatted with the app name.
				fragment.showToast(fragment.getFormattedTitle(userNameStatus));
				valid = false;
			} else if (!fragment.validatePassword(form.password, true)) {
				valid = false;
			} else if (!form.password.equals(form.confirmPassword)) {
				fragment.showToast(fragment
						.getString(R.string.registration_password_not_match));
				valid = false;
			} else if (!EmailValidator.isValid(form.email)) {
				fragment.showToast(fragment
						.getString(R.string.registration_invalid_email));
				valid = false;
			} else {
				valid = true;
			}
			form.valid = valid;
			// checked records that validation ran, separately from its outcome.
			form.checked = true;
		}
		return form;
	}

	final RegistrationFormData readFormData(boolean validate) {
		return collectFormData(this, validate);
	}

	static boolean isPasswordValid(RegistrationFragment fragment,
			String password) {
		// Applies the same rule without a toast, for silent checks.
		return fragment.validatePassword(password, false);
	}

	/**
	 * Exact, case-sensitive comparison.
	 */
	static boolean passwordsMatch(String password, String passwordConfirm) {
		return password.equals(passwordConfirm);
	}

	static void resetFromLastState(RegistrationFragment fragment) {
		// Acts only in state 3: it steps back to state 1 and asks the host to show tab 2, which
		// SingleActivityRegistration treats as hiding the number form.
		if (fragment.tabState.state == 3) {
			fragment.tabState.setState(1);
			fragment.listener.showTab(2);
		}
	}

	static boolean isValidEmail(String email) {
		return EmailValidator.isValid(email);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.registration_activity_id_register;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		emailLabel = ((TextView) v.findViewById(R.id.registration_email));
		userLoginField = ((DefocusableEditText) v
				.findViewById(R.id.registration_user_login));
		passwordField = ((DefocusableEditText) v
				.findViewById(R.id.registration_vippie_pass_value));
		passwordConfirmField = ((DefocusableEditText) v
				.findViewById(R.id.registration_vippie_pass_value_conf));
		emailField = ((DefocusableEditText) v
				.findViewById(R.id.registration_vippie_email_value));
		nextButton = ((LinearLayout) v
				.findViewById(R.id.registration_vippie_next));

		nextButton.setOnClickListener(new RegisterButtonClickListener(this));

		// Fills the activation label's format with the app name.
		emailLabel.setText(String.format(activity
				.getString(R.string.registration_activation_by_email),
				activity.getString(R.string.app_name)));
		emailField.setOnEditorActionListener(new EditorActionSubmitListener(
				this));

		countryRow = ((TableRow) v
				.findViewById(R.id.registration_country_spiner_row));
		userLoginRow = ((TableRow) v
				.findViewById(R.id.registration_user_login_row));
		passwordRow = ((TableRow) v
				.findViewById(R.id.registration_vippie_pass_value_row));
		passwordConfirmRow = ((TableRow) v
				.findViewById(R.id.registration_vippie_pass_value_conf_row));
		emailRow = ((TableRow) v
				.findViewById(R.id.registration_vippie_email_value_row));

		userLoginField.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordConfirmField
				.setOnFocusChangeListener(new ConfirmPasswordFocusListener(
						this));
		emailField.setOnFocusChangeListener(new EmailFocusListener(this));

		// Sign-up results reach this fragment through IdRegistrationCallbacks.
		IdRegistrationCallbacks callback = new IdRegistrationCallbacks(this);
		registrationClient = new IdRegistrationClient(activity, callback);

		tabState.enabled = true;
		// Starting state; resetFromLastState acts only while this state holds.
		tabState.setState(3);

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (OnRegistrationBtnListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IOnRegistrationBtnListener");
		}
	}

	/**
	 * No-op override that leaves input resizing as it is.
	 */
	@Override
	public final void setResizeInput() {
	}

	@Override
	public void onResume() {
		// Enabled while resumed and disabled on pause, each set before the superclass call.
		tabState.enabled = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		tabState.enabled = false;
		super.onPause();
	}

	final void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Accepts whatever InputValidator.isValidPassword accepts; a rejection shows the bad-password
	 * toast only when asked to.
	 */
	final boolean validatePassword(String s, boolean showToastMessage) {
		if (InputValidator.isValidPassword(s))
			return true;

		if (showToastMessage)
			showToast(getString(R.string.registration_password_bad));

		return false;
	}

	/**
	 * Returns the username check status as a string resource id; LoginFragment compares it with
	 * the username-correct status.
	 */
	public static int parseCountryCode(String username) {
		return InputValidator.checkUsername(username);
	}

	/**
	 * Hands the credentials and the spinner position to the login screen, whose LoginFragment
	 * restores them, then finishes so this form closes.
	 */
	protected final void openSingleLogin(String user, String password) {
		startActivity(SingleActivityLogin.createIntent(getActivity(), user,
				password, countrySpinner.getSelectedItemPosition()));
		activity.finish();
	}

	@Override
	protected final String getActivatedAccountMessage() {
		return getString(R.string.registration_logged_in);
	}

	@Override
	protected final void setActionBarTitle(String countryCode) {
	}

	@Override
	public final String getTitle(Context context) {
		return null;
	}

	/**
	 * Formats a resource that takes two arguments, filling both with the app name.
	 */
	protected final String getFormattedTitle(int res) {
		String appName = getString(R.string.app_name);
		return getString(res, appName, appName);
	}
}
