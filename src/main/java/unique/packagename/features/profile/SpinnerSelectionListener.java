package unique.packagename.features.profile;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final DetailsActivity activity;

    SpinnerSelectionListener(DetailsActivity a) {
        activity = a;
    }

    /**
     * The position is stored, then the keyboard is hidden. Clearing the selection
     * resets it to 0.
     */
    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.countryIndex = i;
        activity.hideKeyboard();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
        activity.countryIndex = 0;
    }
}
