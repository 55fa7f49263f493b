/*
 * Opens HelpActivity from the drawer. It sets pendingDrawerClose first, so MoreFragment closes the
 * drawer in onStop after the new activity covers it, rather than right away.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.dialer.HelpActivity;

final class HelpClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    HelpClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingDrawerClose = true;
        fragment.startActivity(new Intent(this.context, HelpActivity.class));
    }
}
