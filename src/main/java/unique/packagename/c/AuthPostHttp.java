/*
 * A FastPostHttp whose Authorization header comes from the account settings instead of the fixed
 * literals.
 */
package unique.packagename.c;

import android.util.Base64;

import com.jalvatra.account.AccountSettings;

import unique.packagename.VippieApplication;

public final class AuthPostHttp extends FastPostHttp {

    @Override
    protected final void addAuthHeader() {
        AccountSettings s = VippieApplication.getSettings();
        // Joins the auth name and the server setting with a colon; for example, user:pass encodes
        // to dXNlcjpwYXNz.
        String authString = String.format("%s:%s", s.getAuthName(), s.getServer());
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP));
    }
}
