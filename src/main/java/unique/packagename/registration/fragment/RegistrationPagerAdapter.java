/*
 * Supplies the registration pager with two pages: the LoginFragment at 0 and, at 1, either the
 * number or the id RegistrationFragment, chosen by emailMode. All three fragments are built once
 * in the constructor and reused, so getItem hands back the same instances each time.
 */
package unique.packagename.registration.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.util.ArrayList;

import unique.packagename.registration.id.LoginFragment;

final class RegistrationPagerAdapter extends FragmentStatePagerAdapter {

	final RegistrationActivity activity;
	boolean emailMode = false;
	ArrayList fragments = new ArrayList();
	int[] titleResIds = new int[] {R.string.registration_log_in,
			R.string.registration_sign_up};

	public RegistrationPagerAdapter(RegistrationActivity activity,
			FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		this.activity = activity;
		fragments.add(new LoginFragment());
		fragments.add(new unique.packagename.registration.number.RegistrationFragment());
		fragments.add(new unique.packagename.registration.id.RegistrationFragment());
	}

	@Override
	public Fragment getItem(int i) {
		if (i == 1 && emailMode) {
			return (Fragment) fragments.get(2);
		}
		return (Fragment) fragments.get(i);
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Tells the pager what to do with a held fragment after notifyDataSetChanged: -2
	 * (POSITION_NONE) drops the page-1 fragment of the inactive mode, 1 keeps the active one, and
	 * -1 (POSITION_UNCHANGED) leaves the rest. With emailMode true, the number fragment is dropped
	 * and the id one stays at 1.
	 */
	@Override
	public int getItemPosition(Object object) {
		int position = -1;
		if (emailMode) {
			if (object instanceof unique.packagename.registration.number.RegistrationFragment) {
				position = -2;
			} else if (object instanceof unique.packagename.registration.id.RegistrationFragment) {
				position = 1;
			} else {
				position = -1;
			}
		} else {
			if (object instanceof unique.packagename.registration.id.RegistrationFragment) {
				position = -2;
			} else if (object instanceof unique.packagename.registration.number.RegistrationFragment) {
				position = 1;
			}
		}
		
		new StringBuilder("RegistrationActivity: getItemPosition: ").append(position).append(" emailMode: ").append(emailMode);
		Log.error();
		return position;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(titleResIds[position]);
	}

}
