/*
 * Hosts the dialer as a fragment: the container asks for its content and gets a new
 * DialerFragment, and nop is an empty view click handler.
 */
package unique.packagename.dialer;

import android.support.v4.app.Fragment;
import android.view.View;

import unique.packagename.FragmentContainerActivity;

public class DialerFragmentActivity extends FragmentContainerActivity
{
	@Override
	public final Fragment createContentFragment()
	{
		return new DialerFragment();
	}

	public final void nop(View view)
	{
	}
}
