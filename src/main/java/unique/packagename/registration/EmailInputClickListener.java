package unique.packagename.registration;

import android.content.DialogInterface;
import android.widget.EditText;

import unique.packagename.registration.number.ErrorMessageListener;

/**
 * OK button of the "no code received" dialog: hands the typed e-mail address to the callback.
 */
public final class EmailInputClickListener implements DialogInterface.OnClickListener {

    private final EditText emailField;
    private final ErrorMessageListener callback;

    public EmailInputClickListener(EditText emailField, ErrorMessageListener callback) {
        this.emailField = emailField;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onMessage(emailField.getText().toString());
    }
}
