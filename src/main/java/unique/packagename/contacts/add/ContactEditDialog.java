/*
 * CustomDialog preset with Cancel as its negative button and Save as its positive button, both
 * taken from string resources.
 */
package unique.packagename.contacts.add;

import android.app.Activity;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.CustomDialog;

public final class ContactEditDialog extends CustomDialog {

    public ContactEditDialog(Activity activity) {
        super(activity);
        this.setNegativeButton(activity.getString(R.string.button_cancel));
        this.setPositiveButton(activity.getString(R.string.button_save));
    }
}
