/*
 * Keeps the pager in step with the action bar tabs: selecting a tab moves the pager to that tab's
 * position, while unselect and reselect do nothing; ActionPageListener handles the other
 * direction.
 */
package unique.packagename.registration.fragment;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

final class ActionTabListener implements ActionBar.TabListener {

	final RegistrationActivity activity;

	ActionTabListener(RegistrationActivity registrationActivity) {
		this.activity = registrationActivity;
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// show the given tab
		activity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
