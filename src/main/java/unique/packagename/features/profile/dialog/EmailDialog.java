package unique.packagename.features.profile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.ui.BaseDialog;

/**
 * Dialog for editing the profile email address. The text is checked while the user types, and the
 * positive button is enabled only while it is valid.
 */
public final class EmailDialog extends BaseDialog {
    /**
     * View showing the EmailAddress for the dialog to edit
     */
    public EditText emailInput;
    private Activity activity;
    private TextView emailInputView;
    private ProgressBar progressBar;
    /**
     * Hint to show the user an error or success message if any
     */
    TextView hintView;
    private TextView emailText;

    public EmailDialog(Activity act, TextView emailView) {
        super(act);
        activity = act;
        emailText = emailView;
        setTitleResource(R.string.my_profile_set_email_address);
        final View view = inflateContent(R.layout.set_email_dialog);

        emailInput = (EditText) view.findViewById(R.id.set_vippie_id_et);
        emailInputView = (TextView) view.findViewById(R.id.set_vippie_id_et);
        progressBar = (ProgressBar) view.findViewById(R.id.set_vippie_id_proggress_bar);
        hintView = (TextView) view.findViewById(R.id.set_vippie_id_hint);

        // Set our current email address and create a watcher that validates it while the user updates it
        emailInput.setText(emailText.getText().toString());
        // Attached after the prefill, so setting the current address does not run validation. The
        // watcher reads emailInput and hintView, so both must be assigned before this line.
        emailInput.addTextChangedListener(new EmailWatcher(this, activity));
        initialize();
    }
}
