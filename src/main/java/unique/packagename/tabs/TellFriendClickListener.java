/*
 * Opens TellFriendActivity from the drawer. It sets pendingDrawerClose first, so MoreFragment
 * closes the drawer in onStop after the new screen appears rather than immediately.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.features.tellfriend.TellFriendActivity;

/**
 * 
 * Show Tell Friends
 *
 */
final class TellFriendClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    TellFriendClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingDrawerClose = true;
        fragment.startActivity(new Intent(this.context, TellFriendActivity.class));
    }
}
