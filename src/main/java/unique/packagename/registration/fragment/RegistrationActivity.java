/*
 * Two-page sign-in screen: a view pager filled by RegistrationPagerAdapter, with one action bar
 * tab per page, each titled by the adapter's page title in a TitleSpan. ActionTabListener moves
 * the pager when a tab is picked, and ActionPageListener selects the tab when the pager is swiped,
 * so both stay in step. Both listeners reach viewPager and actionBar through this activity's
 * package-visible fields, so onCreate must set those before either listener can fire.
 */
package unique.packagename.registration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.registration.id.LoginFragment;
import unique.packagename.ui.TitleSpan;

@Deprecated
public class RegistrationActivity extends ActionBarActivity implements
		OnRegistrationBtnListener {

	private RegistrationPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_main);

		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		this.pagerAdapter = new RegistrationPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(this.pagerAdapter);

		actionBar = getSupportActionBar();
		// Set title
		SpannableString s = new SpannableString(getString(R.string.app_name));
		s.setSpan(new TitleSpan(), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		actionBar.setTitle(s);

		// Specify that tabs should be displayed in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Create a tab listener that is called when the user changes tabs.
		ActionTabListener tabListener = new ActionTabListener(this);
		// Add 2 tabs
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			s = new SpannableString(pagerAdapter.getPageTitle(i));
			s.setSpan(new TitleSpan(), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ActionBar.Tab tab = actionBar.newTab().setText(s)
					.setTabListener(tabListener);
			actionBar.addTab(tab);
		}

		this.viewPager.setOnPageChangeListener(new ActionPageListener(this));

		// A missing extra yields -1, so the pager stays on page 0; for example, start_tab 1 opens
		// the second page.
		int start_tab = getIntent().getIntExtra("start_tab", -1);
		if (start_tab >= 0) {
			viewPager.setCurrentItem(start_tab);
		}
	}

	@Override
	public final void showTab(int index) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		viewPager.setCurrentItem(0, true);
		try {
			((LoginFragment) pagerAdapter.getItem(0)).applyIntentExtras(intent);
		} catch (Exception e) {
			Log.warn("RegistrationActivity: uuups, sth went wrong when setting extra", e);
		}
		// Replacing the intent lets later getIntent calls, such as LoginFragment's resume check of
		// the data URI, see the new one.
		setIntent(intent);
		super.onNewIntent(intent);
	}
}
