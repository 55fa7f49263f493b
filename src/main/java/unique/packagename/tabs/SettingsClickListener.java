/*
 * Starts SettingsActivity and closes the host drawer at once through hostActivity, without
 * pendingDrawerClose. For this, MoreFragment.onAttach must have set hostActivity before any click.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.settings.SettingsActivity;

final class SettingsClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    SettingsClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(this.context, SettingsActivity.class));
        fragment.hostActivity.closeDrawer();
    }

}
