/*
 * Gender choice in the sex popup: stores "f" on the profile, refreshes the label from it, then
 * closes the popup.
 */
package unique.packagename.features.profile;

import android.view.View;

final class FemaleClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    FemaleClickListener(DetailsActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.profile.setGender("f");
        activity.updateSexLabel();
        activity.sexPopup.dismiss();
    }
}
