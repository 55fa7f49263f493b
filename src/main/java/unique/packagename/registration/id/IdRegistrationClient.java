/*
 * Holds the listener and the server paths that IdLoginThread and IdRegistrationThread read:
 * registerPath for sign-up and authorizePath for login, both fixed in the constructor.
 */
package unique.packagename.registration.id;

import android.content.Context;

public final class IdRegistrationClient {
    String registerPath;
    String authorizePath;
    private Context context;
    LoginListener listener;

    public IdRegistrationClient(final Context context, final LoginListener loginListener) {
        this.registerPath = "/register.ashx";
        this.authorizePath = "/authorize.ashx";
        this.context = context;
        this.listener = loginListener;
    }
}
