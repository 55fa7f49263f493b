/*
 * Starts DialerFragmentActivity and closes the host's drawer at once, instead of setting
 * pendingDrawerClose. For this, hostActivity must already have been set by MoreFragment.onAttach
 * when the click arrives.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.dialer.DialerFragmentActivity;

final class DialerClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    DialerClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    	final Intent intent = new Intent(this.context, DialerFragmentActivity.class);
        fragment.startActivity(intent);
        fragment.hostActivity.closeDrawer();
    }

}
