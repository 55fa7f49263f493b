/*
 * Logs in by id on a background thread: it posts the username and password to the authorize path
 * and turns the reply into LoginListener calls. onStart fires before the request and onEnd after
 * every outcome. Long replies are parsed as JSON, short ones as a numeric status code mapped to
 * one callback.
 */
package unique.packagename.registration.id;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.registration.number.RegistrationNumber;
import unique.packagename.util.StringUtils;

final class IdLoginThread extends Thread {
    final IdRegistrationClient client;
    final String userName;
    final String password;
    final RegistrationNumber number;

    IdLoginThread(final IdRegistrationClient client, final String userName,
            final String password, final RegistrationNumber number) {
        super();
        this.client = client;
        this.userName = userName;
        this.password = password;
        this.number = number;
    }

    public final void run() {
        final String userName = this.userName;
        final String password = this.password;
        final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(2);
        list.add(new BasicNameValuePair("un", userName));
        list.add(new BasicNameValuePair("up", password));
        new StringBuilder("RegistrationHandler: id login").append(list.toString());
        Log.debug();
        // Called on this worker thread; the listener decides how to reach the UI.
        this.client.listener.onStart();
        final FastPostHttp fastPostHttp = new FastPostHttp();
        String post;
        try {
            final String callNumber = VippieApplication.getCache().callNumber(this.client.authorizePath);
            post = fastPostHttp.post(list, callNumber);
            // An empty reply and any exception both become "001", three characters long, so it
            // takes the status branch and parses to 1, a connection error.
            if (StringUtils.isEmpty(post)) {
                post = new String("001");
            }
        } catch (Exception e) {
            Log.warn("Error sending login by id request ", e);
            post = new String("001");
        }
        // a response longer than a status code is a JSON object with the account credentials
        if (post.length() > 3) {
            final IdRegistrationClient client = this.client;
            final RegistrationNumber number = this.number;
            try {
                // Keys l and p must both be present; a missing key or a non-JSON reply throws
                // JSONException, which is only logged, so onEnd is then the only callback.
                final JSONObject jsonObject = new JSONObject(post);
                final String string = jsonObject.getString("l");
                final String string2 = jsonObject.getString("p");
                // An empty login or password counts as wrong credentials rather than success.
                if ("".equals(string) || "".equals(string2)) {
                    client.listener.onWrongUserPass();
                } else {
                    final String s2 = string;
                    final String s3 = string2;
                    // Passes the server's login and password, plus the typed username and the
                    // number given to this thread.
                    client.listener.onLoginCredentials(s2, s3, userName, number);
                }
            } catch (JSONException ex) {
                Log.trace("Registration Activity login id: error or not a JsonObject " + post, ex);
            }
            client.listener.onEnd();
        } else {
            final IdRegistrationClient client2 = this.client;
            int intValue = 0;
            try {
                // A short non-numeric reply fails to parse and leaves 0, which falls to the
                // default onReset; "001" parses to 1.
                intValue = Integer.parseInt(post);
                Log.debug();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            switch (intValue) {
                // 400 and 406 mean wrong credentials, 445 maps to onResume, 1 to a connection
                // error, 451 to onDismissed; every other code resets.
                case 400:
                case 406: {
                    client2.listener.onWrongUserPass();
                    break;
                }
                case 445: {
                    client2.listener.onResume();
                    break;
                }
                case 1: {
                    client2.listener.onConnectionError();
                    break;
                }
                case 451: {
                    client2.listener.onDismissed();
                    break;
                }
                default: {
                    client2.listener.onReset();
                    break;
                }
            }
            // onEnd follows whichever callback fired, so the progress dialog opened by onStart is
            // closed.
            client2.listener.onEnd();
        }
    }
}
