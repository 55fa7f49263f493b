/*
 * Sends a login request on a background thread: the os, udid, country code and name, and phone
 * number go to "/register.ashx" with a fixed code, and the outcome goes to the
 * RegistrationHandler's listener. A body longer than three characters is read as JSON holding the
 * "l" login and "p" password. A shorter body is parsed as a numeric status and switched to a
 * listener callback; some statuses are also stored with saveStatus, and 201 also schedules a
 * status check. A failed post or an empty body becomes "001", which parses to status 1.
 */
package unique.packagename.registration.number;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.util.StringUtils;
import com.jalvatra.util.Log;

public final class RegistrationLoginThread extends Thread {
    final RegistrationNumber number;
    final RegistrationHandler owner;

    public RegistrationLoginThread(RegistrationHandler owner2, RegistrationNumber country) {
        this.owner = owner2;
        this.number = country;
    }

    @Override
    public final void run() {
        String response;
        List post = new ArrayList(5);
        post.add(new BasicNameValuePair("os", "and"));
        post.add(new BasicNameValuePair("udid", owner.udid));
        post.add(new BasicNameValuePair("cc", number.countryCode));
        post.add(new BasicNameValuePair("cn", number.countryName));
        post.add(new BasicNameValuePair("pn", number.phoneNumber));
        // The code is always "-4" here, whereas RegistrationStepOneThread sends whatever code it
        // was given.
        post.add(new BasicNameValuePair("code", "-4"));
        Log.debug();
        StringBuilder sb = new StringBuilder("RegistrationHandler: login");
        sb.append(post.toString());
        FastPostHttp astpPost = new FastPostHttp();
        String reqUrl = VippieApplication.getCache().getUrl("/register.ashx");
        try {
            response = astpPost.post(post, reqUrl);
            // "001" is three characters, so it takes the numeric branch, and Integer.parseInt
            // turns it into 1, which reaches onStatus1.
            if (StringUtils.isEmpty(response))
                response = "001";
        } catch (Exception e) {
            Log.warn("Error sending login set one request ", e);
            response = "001";
        }
        // Bodies of four or more characters are treated as JSON; three or fewer, such as "422",
        // are treated as status codes.
        if (response.length() > 3) {
            try {
                JSONObject jObj = new JSONObject(response);
                // getString throws JSONException when "l" or "p" is absent, so a JSON body missing
                // either field ends in onUnknownError.
                String sip = jObj.getString("l");
                String spw = jObj.getString("p");
                // Credentials are accepted only when both are non-empty. Then "1100" is stored for
                // the number; otherwise nothing is stored.
                if (!StringUtils.isEmpty(spw) && !StringUtils.isEmpty(sip)) {
                    owner.listener.onLoginReceived(sip, spw, number);
                    owner.saveStatus(number, "1100");
                } else {
                    owner.listener.onMissingCredentials();
                    Log.debug();
                    StringBuilder sb1 = new StringBuilder("RegistrationHandler: login:");
                    sb1.append(sip).append(" pass:").append(spw);
                }
            } catch (JSONException e2) {
                // A body that is not JSON is logged and reported as an unknown error.
                Log.debug();
                e2.printStackTrace();
                owner.listener.onUnknownError();
            }
        } else {
            // A body that does not parse, such as "ab", keeps 0 and falls to the default,
            // onUnknownError.
            int errorCode = 0;
            try {
                errorCode = Integer.parseInt(response);
                Log.debug();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            switch (errorCode) {
            default:
                owner.listener.onUnknownError();
                break;
            case 1:
                owner.listener.onStatus1();
                break;
            // After the listener is told, a status check is scheduled and "201" is stored, so a
            // later register() with a lastCode other than "-2" takes the 201 branch of
            // handleErrorCode.
            case 201:
                owner.listener.onStatus201();
                owner.scheduleRetry();
                owner.saveStatus(number, response);
                break;
            case 202:
                owner.listener.onStatus202();
                owner.saveStatus(number, response);
                break;
            case 403:
                owner.listener.onStatus403(number);
                owner.saveStatus(number, response);
                break;
            // Statuses 1, 414, 427, 436, 441, 500 and unknown ones are not stored, so whatever
            // code was stored before remains in effect for the next register().
            case 414:
                owner.notifyBlocked();
                break;
            case 421:
                owner.notifyUnavailable();
                owner.saveStatus(number, response);
                break;
            case 422:
                owner.notifyRejected(number);
                owner.saveStatus(number, response);
                break;
            case 427:
                owner.listener.onStatus427(number);
                break;
            case 436:
                owner.listener.onStatus436();
                break;
            case 441:
                owner.listener.onStatus441();
                break;
            case 500:
                owner.listener.onServerError();
                break;
            }
        }
    }
}
