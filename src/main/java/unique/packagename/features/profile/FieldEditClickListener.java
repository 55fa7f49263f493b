package unique.packagename.features.profile;

import android.view.View;

/**
 * Opens the password dialog: editable true changes an existing password, false sets a first one.
 */
final class FieldEditClickListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final boolean editable;

    FieldEditClickListener(MyProfileActivity activity, boolean editable) {
        this.activity = activity;
        this.editable = editable;
    }

    @Override
    public final void onClick(View view) {
        MyProfileActivity.showPasswordDialog(activity, editable);
    }
}
