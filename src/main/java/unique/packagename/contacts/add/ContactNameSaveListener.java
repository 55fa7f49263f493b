/*
 * Save callback for the name dialog. It reads the first and last name fields and shows a toast
 * when both are empty. Otherwise it joins the two names and passes the result to the next callback
 * as its only result.
 */
package unique.packagename.contacts.add;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;
import unique.packagename.util.StringUtils;

final class ContactNameSaveListener implements DialogCallback {
    final EditText nameInput;
    final EditText lastNameInput;
    final Activity activity;
    final DialogCallback callback;

    ContactNameSaveListener(EditText nameInput, EditText lastNameInput,
            Activity activity, DialogCallback callback) {
        super();
        this.nameInput = nameInput;
        this.lastNameInput = lastNameInput;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onDialogResult(CustomDialog dialog, Object... results) {
        String name = nameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        if (StringUtils.isEmpty(name) && StringUtils.isEmpty(lastName)) {
            Toast.makeText(activity, R.string.add_empty_name, 0).show();
        } else {
            // With only a last name filled, the result is that name alone; first name Ann and last
            // name Lee give Ann Lee.
            String contactName = lastName;

            if (!StringUtils.isEmpty(name)) {
                contactName = name + " " + lastName;
            }

            callback.onDialogResult(dialog, contactName);
        }
    }

}
