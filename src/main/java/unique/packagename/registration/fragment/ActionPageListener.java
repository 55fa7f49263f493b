package unique.packagename.registration.fragment;

import android.support.v4.view.ViewPager;

/**
 * Mirrors swipes onto the action bar tab selection, the reverse of ActionTabListener.
 */
final class ActionPageListener extends
		ViewPager.SimpleOnPageChangeListener {

	final RegistrationActivity activity;

	ActionPageListener(RegistrationActivity registrationActivity) {
		this.activity = registrationActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// When swiping between different app sections, select
		// the corresponding tab.
		activity.actionBar.setSelectedNavigationItem(position);
	}
}
