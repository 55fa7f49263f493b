/*
 * Login screen holding two login fragments from its layout, a number form and an id form,
 * separated by an "or" label. A fragment calls showTab to leave only one form: 2 hides the number
 * form, 1 hides the id form, and other ids change nothing. Hiding fades the fragment out and
 * removes the "or" label.
 */
package unique.packagename.registration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;

public class SingleActivityLogin extends VippieActionBarActivity implements
		OnLoginBtnListener {

	private Fragment numberFragment;
	private Fragment idFragment;
	TextView orTextView;

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, SingleActivityLogin.class);
	}

	/**
	 * The extras carry a user id, a password and a spinner position, which
	 * LoginFragment.applyIntentExtras reads back; RegistrationFragment.openSingleLogin uses this
	 * overload after sign-up.
	 */
	public static Intent createIntent(Activity activity, String userId,
			String userPass, int countryPos) {
		Intent intent = new Intent(activity, SingleActivityLogin.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_password", userPass);
		intent.putExtra("country_position", countryPos);

		return intent;
	}

	@Override
	public final String getScreenTitle() {
		return getString(R.string.registration_log_in_title);
	}

	@Override
	protected final boolean isTrackingEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_screen_login);

		numberFragment = getSupportFragmentManager().findFragmentById(
				R.id.single_screen_login_number);
		idFragment = getSupportFragmentManager().findFragmentById(
				R.id.single_screen_login_id);
		orTextView = (TextView) findViewById(R.id.registration_mode_or);

		String userId = getIntent().getStringExtra("user_id");
		// A prefilled user id means an id login, so the number form is hidden at once.
		if (!TextUtils.isEmpty(userId)) {
			hideFragment(numberFragment);
		}
	}

	@Override
	public final void showTab(int id) {
		Fragment itemToHide = null;
		if (id == 2) {
			itemToHide = numberFragment;
		} else if (id == 1) {
			itemToHide = idFragment;
		}
		if (itemToHide != null) {
			hideFragment(itemToHide);
		}
	}

	private void hideFragment(Fragment fragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out).hide(fragment).commit();
		orTextView.setVisibility(View.GONE);
	}
}
