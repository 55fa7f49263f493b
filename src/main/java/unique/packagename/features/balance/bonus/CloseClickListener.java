/*
 * Finishing the activity also runs its onDestroy, which asks for a balance refresh.
 */
package unique.packagename.features.balance.bonus;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final BonusGetActivity activity;

    CloseClickListener(final BonusGetActivity aActivity) {
        activity = aActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
