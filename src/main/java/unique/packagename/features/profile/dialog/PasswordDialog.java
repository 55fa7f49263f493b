package unique.packagename.features.profile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.features.profile.ScpRequest;
import unique.packagename.ui.BaseDialog;
import unique.packagename.util.StringUtils;

/**
 * Dialog that sets a password, or changes one when built in change mode. The new password must
 * have at least six characters, and the confirm field stays disabled until it has.
 */
public final class PasswordDialog extends BaseDialog {
    /**
     * The ET for entering the new password
     */
    EditText newPasswordInput;
    /**
     * The ET where we retype the new password to verify the user entered it correctly
     */
    EditText confirmPasswordInput;
    /**
     * The ET where we enter the old password
     */
    EditText oldPasswordInput;
    /**
     * The TextView below the ET's that can display success or error messages
     */
    private TextView hintView;
    Activity activity;
    ScpRequest profileManager;
    private String cachedHint;

    /**
     * Constructs a new password dialog.
     *
     * @param act           The activity to which PasswordDialog will be attached
     * @param isChangeMode  True is we should show the fields for changing a password (i.e. old and new pass)
     *                      , or we should show a single field for new pass
     * @param profileManage the object that starts the password requests from inside the dialog
     */
    public PasswordDialog(Activity act, boolean isChangeMode, ScpRequest profileManage) {
        super(act);


        activity = act;
        profileManager = profileManage;
        // positiveButton comes from BaseDialog, so the click listeners below can be attached only
        // after super(act) has run.
        final View view = inflateContent(R.layout.password_dialog);

        newPasswordInput = (EditText) view.findViewById(R.id.enter_password);
        confirmPasswordInput = (EditText) view.findViewById(R.id.confirm_password);
        LinearLayout oldPasswordSection = (LinearLayout) view.findViewById(R.id.set_password_old_password_section);
        oldPasswordInput = (EditText) view.findViewById(R.id.enter_old_password);
        hintView = (TextView) view.findViewById(R.id.password_dialog_hint);

        // Confirm password field should always be disabled before user enters a vaild pass
        // This is updated by the PasswordWatcher
        confirmPasswordInput.setEnabled(false);
        // In any case the color, and the hint should be the default one when the dialog is created
        hintView.setTextColor(activity.getResources().getColor(R.color.text_watcher_default_invalid));
        // Starts with the requirement text. PasswordWatcher clears it once the new password
        // reaches six characters and restores it when the password drops below six.
        setHintText(getPasswordRequirement());
        confirmPasswordInput.setHint(R.string.dialog_hint_confirm_pass);

        // Since there are "tricky" requirements for a password, we need a watcher to do the validation
        newPasswordInput.addTextChangedListener(new PasswordWatcher(this));

        // The old password section is shown only in change mode. Otherwise it keeps the visibility
        // set in the layout.
        if (isChangeMode) {
            // Adjust the dialog in case it's used for changing a password
            oldPasswordSection.setVisibility(View.VISIBLE);
            // Change mode also requires the old password and starts ChangeNumberThread. Set mode
            // starts NumberSubmitThread.
            positiveButton.setOnClickListener(new ChangePasswordClickListener(this));
            setTitleResource(R.string.change_password);
        } else {
            positiveButton.setOnClickListener(new SetPasswordClickListener(this));
            setTitleResource(R.string.set_password);
        }
        initialize();
    }

    /**
     * Display the given message in the hint field
     *
     * @param messageString The string id to display to the user
     */
    public final void showMessage(int messageString) {
        // messageString is a string resource id, not literal text.
        setHintText(activity.getString(messageString));
    }

    /**
     * Display the given text in the hint field
     *
     * @param string The text to display to the user
     */
    public final void setHintText(String string) {
        hintView.setText(string);
    }

    /**
     * Creates a {@link String} containing the requirements for a new valid password
     *
     * @return A String containing the password requirements
     */
    final String getPasswordRequirement() {
        // Built once and cached. An empty cache also triggers a rebuild. The 6 fills the format
        // argument and must match the minimum length checked in PasswordWatcher.
        if (StringUtils.isEmpty(cachedHint)) {
            // generate the correct password requirement string
            cachedHint = String.format(activity.getString(R.string.dialog_hint_pass_requirement2), 6);
        }
        return cachedHint;
    }
}
