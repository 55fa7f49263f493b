/*
 * Starts MyProfileActivity when the avatar image is clicked, setting pendingDrawerClose so onStop
 * closes the drawer. The intent context is the fragment's activity, read at click time rather than
 * stored.
 */
package unique.packagename.tabs;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import unique.packagename.features.profile.MyProfileActivity;

final class MyProfileClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    MyProfileClickListener(final MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onClick(View v) {
        final MoreFragment mFragment = fragment;
        final FragmentActivity activity = fragment.getActivity();
        mFragment.pendingDrawerClose = true;
        mFragment.startActivity(new Intent(activity,
                MyProfileActivity.class));
    }
}
