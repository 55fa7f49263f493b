/*
 * Shows a long toast with the account failure message and finishes inside onCreate, so no screen
 * is shown; the authenticator opens it when an account of this type already exists.
 */
package unique.packagename.contacts.auth;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;
import android.widget.Toast;

import com.rcs.tamaapp.R;

public class AccountAuthFailedActivity extends AccountAuthenticatorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, getString(R.string.account_sth_failed), Toast.LENGTH_LONG).show();
        finish();
    }
}
