/*
 * Registers a new id on a background thread: it posts the platform, username, password, email and
 * a fixed code to the register path, then maps the numeric reply to one LoginListener call.
 * onStart fires before the request and onEnd after the mapped callback, so a progress dialog opens
 * and closes around the whole exchange.
 */
package unique.packagename.registration.id;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.util.StringUtils;

final class IdRegistrationThread extends Thread {
    final IdRegistrationClient client;
    final String userName;
    final String password;
    final String email;

    IdRegistrationThread(final IdRegistrationClient client, final String userName,
            final String password, final String email) {
        super();
        this.client = client;
        this.userName = userName;
        this.password = password;
        this.email = email;
    }

    public final void run() {
        final String userName = this.userName;
        final String password = this.password;
        final String email = this.email;
        // Capacity 5 matches the five pairs added below.
        final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(5);
        list.add(new BasicNameValuePair("os", "and"));
        list.add(new BasicNameValuePair("un", userName));
        list.add(new BasicNameValuePair("up", password));
        list.add(new BasicNameValuePair("em", email));
        list.add(new BasicNameValuePair("code", "-3"));
        new StringBuilder("RegistrationHandler: id registration").append(list.toString());
        Log.debug();
        this.client.listener.onStart();
        final FastPostHttp fastPostHttp = new FastPostHttp();
        String post;
        try {
            final String callNumber = VippieApplication.getCache().callNumber(this.client.registerPath);
            post = fastPostHttp.post(list, callNumber);
            // An empty reply and any exception both become "001", which parses to 1 and reports a
            // connection error.
            if (StringUtils.isEmpty(post)) {
                post = new String("001");
            }
        } catch (Exception e) {
            Log.warn("Error sending registration by id request ", e);
            post = new String("001");
        }
        final IdRegistrationClient client = this.client;
        final String userName2 = userName;
        final String password2 = password;
        int intValue = 0;
        try {
            // A non-numeric reply fails to parse and leaves 0, which reaches the default onReset.
            intValue = Integer.parseInt(post);
            Log.debug();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        switch (intValue) {
            case 1: {
                client.listener.onConnectionError();
                break;
            }
            // 201 means the account awaits activation; the username and password sent are passed
            // on so the activation dialog can open login with them.
            case 201: {
                client.listener.onWaitingForActivation(userName2, password2);
                break;
            }
            // 408, 409 and 410 report a taken id, a taken email and a bad email; any other code
            // resets.
            case 408: {
                client.listener.onUsedVippieId();
                break;
            }
            case 409: {
                client.listener.onUsedEmail();
                break;
            }
            case 410: {
                client.listener.onWrongEmail();
                break;
            }
            default: {
                client.listener.onReset();
                break;
            }
        }
        client.listener.onEnd();
    }
}
