/*
 * Dialog callback that stores the entered name on the VippieIdAddHandler, opens its account
 * chooser, then cancels the name dialog.
 */
package unique.packagename.contacts.add;

import android.content.Context;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class ContactNameInputListener implements DialogCallback {
    final VippieIdAddHandler handler;
    final Context context;

    ContactNameInputListener(VippieIdAddHandler handler, Context context) {
        super();
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onDialogResult(CustomDialog dialog, Object... results) {
        // results[0] is the joined name from ContactNameSaveListener, and insertContact later
        // reads it from handler.name.
        String name = (String) results[0];
        handler.name = name;
        handler.showAccountChooser(context);
        dialog.dialog.cancel();
    }
}
