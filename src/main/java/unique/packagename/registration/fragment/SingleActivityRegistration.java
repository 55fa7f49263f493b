/*
 * Sign-up screen holding a number registration fragment and an id registration fragment from its
 * layout, separated by an "or" label. showTab(2) hides the number form and showTab(1) hides the id
 * form, fading it out and removing the label; other ids do nothing.
 */
package unique.packagename.registration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.registration.number.RegistrationFragment;

public class SingleActivityRegistration extends VippieActionBarActivity
		implements OnRegistrationBtnListener {
	
	private RegistrationFragment numberFragment;
	private Fragment idFragment;
	TextView orTextView;
	
	
	/**
	 * Type 1 makes onCreate hide the id form, leaving only number registration.
	 */
	public static Intent putRegistrationType(Intent intent) {
		intent.putExtra("registration_type_extra", 1);
		return intent;
	}
	
	public static Intent createIntent(Activity activity) {
		return new Intent(activity, SingleActivityRegistration.class);
	}
	
	@Override
	public final String getScreenTitle() {
		return getString(R.string.registration_create_account_title); 
	}
	
	@Override
	protected final boolean isTrackingEnabled() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_screen_registration);
		
		numberFragment = (RegistrationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.single_screen_register_number);
		idFragment = getSupportFragmentManager()
				.findFragmentById(R.id.single_screen_register_id);
		orTextView = (TextView) findViewById(R.id.registration_mode_or);
		
		
		Bundle bundle = getIntent().getExtras();
		// With any extras present, the type is applied (an absent key reads as 0, which hides
		// nothing) and the whole bundle goes to the number fragment's restoreState.
		if (bundle != null) {
			showTab(bundle.getInt("registration_type_extra"));
			numberFragment.restoreState(bundle);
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
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(android.R.anim.fade_in,
							android.R.anim.fade_out).hide(itemToHide).commit();
			orTextView.setVisibility(View.GONE);
		}
	}

}
