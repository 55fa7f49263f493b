/*
 * Checks the username field of a VippieIdDialog while it changes. isValid asks
 * InputValidator.validateUsername for a string resource id and treats
 * set_username_msg_username_correct as success. It also formats that resource into invalidMessage.
 * onValid clears the dialog hint and enables the positive button. onInvalid shows the stored
 * message and disables the button.
 */
package unique.packagename.features.profile.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import unique.packagename.util.InputValidator;
import unique.packagename.util.StringUtils;
import unique.packagename.util.ValidatedTextWatcher;

/**
 * A validator for the vippie id
 */
final class VippieIdWatcher extends ValidatedTextWatcher {
    final VippieIdDialog dialog;
    /** The text onInvalid shows, set by isValid. */
    String invalidMessage;

    VippieIdWatcher(VippieIdDialog vippieIdDialog, Context context) {
        super(context);
        dialog = vippieIdDialog;
    }

    @Override
    public final EditText getInputField() {
        return dialog.idInput;
    }

    @Override
    public final boolean isValid(String username) {
        boolean valid = false;
        // An empty username counts as invalid without calling the validator, and invalidMessage
        // keeps its previous value.
        if(!StringUtils.isEmpty(username)){
            final int error_string = InputValidator.validateUsername(username);
            valid = R.string.set_username_msg_username_correct == error_string;
           // The message is built on success too. The app name is passed as both format arguments.
           invalidMessage = dialog.activity.getString(error_string,
                   dialog.activity.getString(R.string.app_name), dialog.activity.getString(R.string.app_name));
        }
        return valid;
    }

    @Override
    public final void onValid() {
        dialog.idHintView.setText("");
        dialog.positiveButton.setEnabled(true);

    }

    @Override
    public final void onInvalid() {
        // Shows whatever the last non-empty check stored, so it depends on isValid having run
        // first.
        dialog.idHintView.setText(invalidMessage);
        dialog.positiveButton.setEnabled(false);

    }

    @Override
    protected final int getTextColor() {
        return Color.BLACK;
    }
}
