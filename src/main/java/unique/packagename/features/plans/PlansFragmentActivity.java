package unique.packagename.features.plans;

import android.support.v4.app.Fragment;

import unique.packagename.FragmentContainerActivity;

/**
 * Hosts PlansFragment as the content of the container activity.
 */
public class PlansFragmentActivity extends FragmentContainerActivity {
	@Override
	public final Fragment createContentFragment() {
		return new PlansFragment();
	}
}
