/*
 * Replaces the whole content area of the profile activity with a new ChangeNumberFragment. The
 * fragment is tagged with its simple class name, so it can be found later by that tag.
 */
package unique.packagename.features.profile;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import unique.packagename.registration.number.ChangeNumberFragment;

/**
 * Open number edit fragment
 */
final class OpenNumberFragmentClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    OpenNumberFragmentClickListener(MyProfileActivity a) {
        activity = a;

    }

    @Override
    public final void onClick(View view) {
        final ChangeNumberFragment fragment = new ChangeNumberFragment();
        final FragmentManager mgr = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = mgr.beginTransaction();

        transaction.replace(android.R.id.content,
                fragment,
                ChangeNumberFragment.class.getSimpleName());
        // The transaction is not added to the back stack, so pressing Back does not pop it to
        // restore the previous content.
        transaction.commit();
    }
}
