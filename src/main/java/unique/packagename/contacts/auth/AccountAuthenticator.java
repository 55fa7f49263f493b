/*
 * Answers Android account manager requests for the application's account type. addAccount sends
 * the user to the splash screen when no account of that type exists, or to a screen that only
 * shows a failure toast when one does, carrying the authenticator response in the intent either
 * way. hasAccount is the shared lookup, also reached through the binding service. Account removal
 * is refused while the settings report a first run. Credential, token, feature and property
 * callbacks all return null.
 */
package unique.packagename.contacts.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.SplashActivity;

/**
 * Account Manager authenticator of the application account.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {
	
	private Context context;

	public AccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

    /**
     * Called when an account is added from the system settings.
     * 
     * Opens the splash screen, or a failure screen if an account already exists.
     */
	@Override
	public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
		final Bundle resultBundle = new Bundle();

		// An empty number makes hasAccount true as soon as any account of the type exists,
		// whatever its name.
		if (hasAccount(context, "")) {
            final Intent intent = new Intent(context, AccountAuthFailedActivity.class);
            // The response travels inside the intent so the launched activity can report the
            // outcome back to the account manager.
            intent.putExtra(
                   	AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
                   	,response);
            resultBundle.putParcelable(
                   	AccountManager.KEY_INTENT
                   	, intent);
		} else {
            final Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra(
                   	AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
                   	,response);
            resultBundle.putParcelable(
                   	AccountManager.KEY_INTENT
                   	, intent);
		}

		return resultBundle;
	}

	/**
	 * Returns true when number is empty and at least one account of the type exists, or when some
	 * account name equals number exactly. For example, with one account named 12345, the number ""
	 * gives true, 12345 gives true and 999 gives false. Any exception during the lookup is caught
	 * and the result is false.
	 */
	public static Boolean hasAccount(Context context, String number) {
		Boolean hasAccount = false;

		try {
			final AccountManager am = AccountManager.get(context);
			final Account[] accounts = am.getAccountsByType(context.getString(R.string.account_type));
			
			if(accounts != null && accounts.length > 0 && "".equals(number)) {
				return true;
			}

			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i].name.equals(number)) {
					hasAccount = true;
					break;
				}
			}
		} catch (Exception e) {
			new StringBuilder("Authenticator hasAccount error: ").append(e);
			Log.warn();
		}

		return hasAccount;
	}

	@Override
	public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
		return null;
	}

	@Override
	public final String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		return null;
	}

	@Override
	public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
		return null;
	}
	
	@Override
	public final Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {
		final Bundle resultBundle = new Bundle();
		
		// During a first run, removal is refused with error code 001 and the account_sync_progress
		// text. Otherwise removal is allowed.
		if(VippieApplication.getSettings().isFirstRun()) {
			resultBundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
			resultBundle.putString(AccountManager.KEY_ERROR_CODE, "001");
			resultBundle.putString(AccountManager.KEY_ERROR_MESSAGE, (String) context.getText(R.string.account_sync_progress));

		} else {
			resultBundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		}
		return resultBundle;
	}

}
