/*
 * Holds a context and a PasswordListener. Its static method posts the given pairs to /scp.ashx
 * through AuthPostHttp and returns the reply text unchanged.
 */
package unique.packagename.features.profile;

import android.content.Context;

import java.util.ArrayList;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;

public final class ScpRequest {

    PasswordListener callbacks;

    private Context context;

    public ScpRequest(final Context context, final PasswordListener callbacks) {
    	this.context = context;
    	this.callbacks = callbacks;
    }

    /**
     * Exceptions from post are not caught here and propagate to the caller.
     */
    public static String postScpRequest(final ArrayList params) {
        AuthPostHttp httpClient = new AuthPostHttp();
        String r = httpClient.post(params, VippieApplication.getCache().buildUrl("/scp.ashx"));
        Log.debug();
        return r;
    }
}
