/*
 * Opens UserAddActivity from the drawer, first setting pendingDrawerClose so the drawer is closed
 * in MoreFragment.onStop rather than at click time. The stored context only serves to build the
 * intent.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.features.search.UserAddActivity;

final class AddUserClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    AddUserClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingDrawerClose = true;
        fragment.startActivity(new Intent(this.context, UserAddActivity.class));
    }
}
