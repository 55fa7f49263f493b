/*
 * Opens DetailsActivity for a result, passing the profile as the extra extraUserProfile; the
 * result comes back to the activity with request code 6.
 */
package unique.packagename.features.profile;

import android.content.Intent;
import android.view.View;

final class OpenDetailsClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    OpenDetailsClickListener(MyProfileActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(activity.context, DetailsActivity.class);
        i.putExtra("extraUserProfile", activity.profile);
        activity.startActivityForResult(i, 6);
    }
}
