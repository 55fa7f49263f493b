/*
 * Binds the account authenticator: only intents with the authenticator action receive its binder,
 * and any other intent gets null. One AccountAuthenticator is created lazily and kept in a static
 * field across binds; hasAccount only delegates.
 */
package unique.packagename.contacts.auth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {

    private static AccountAuthenticator authenticator = null;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (intent.getAction().equals(
                android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {

            if (authenticator == null) {
                authenticator = new AccountAuthenticator(this);
            }

            ret = authenticator.getIBinder();
        }
        return ret;
    }

    public static Boolean hasAccount(Context context, String number) {
        return AccountAuthenticator.hasAccount(context, number);
    }
}
