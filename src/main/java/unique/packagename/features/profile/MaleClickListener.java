/*
 * Gender choice in the sex popup: stores "m" on the profile, refreshes the label from it, then
 * closes the popup.
 */
package unique.packagename.features.profile;

import android.view.View;

final class MaleClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    MaleClickListener(DetailsActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.profile.setGender("m");
        activity.updateSexLabel();
        activity.sexPopup.dismiss();
    }
}
