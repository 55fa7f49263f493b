/*
 * Click handler for the read-only status field in MoreFragment. It passes the field, the account
 * settings and the context to MoreFragment.openProfileEditor, which casts the context to Activity
 * and shows MyProfileActivity's status dialog. The new status is set there, not in the fragment.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

final class ProfileStatusClickListener implements View.OnClickListener {
    final EditText myProfileStatus;
    final Context context;
    final AccountSettings accountSettings;
    final MoreFragment fragment;

    ProfileStatusClickListener(final MoreFragment moreFragment,
                               final EditText myProfileStatus, final AccountSettings accountSettings,
                               final Context context) {
        this.fragment = moreFragment;
        this.myProfileStatus = myProfileStatus;
        this.accountSettings = accountSettings;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    	Log.debug();
        MoreFragment.openProfileEditor(myProfileStatus, accountSettings, context);
    }
}
