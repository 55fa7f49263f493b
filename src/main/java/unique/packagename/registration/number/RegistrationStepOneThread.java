/*
 * Sends the first registration request on a background thread: the os, udid, country code and
 * name, phone number and the caller's code. The reply goes to the RegistrationHandler's listener.
 * spnMode picks an AuthPostHttp to "/spn.ashx" instead of a FastPostHttp to "/register.ashx", and
 * since AuthPostHttp is assignable to FastPostHttp one post call serves both. A reply longer than
 * three characters is read as JSON credentials; a shorter one is a numeric status, stored and
 * retried as in the login request.
 */
package unique.packagename.registration.number;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;
import unique.packagename.c.FastPostHttp;
import unique.packagename.util.StringUtils;
import com.jalvatra.util.Log;

final class RegistrationStepOneThread
extends Thread {
    final RegistrationNumber number;
    final String code;
    final RegistrationHandler owner;
    /**
     * Set from register()'s spnSwitch argument; it chooses both the HTTP client and the endpoint.
     */
    final boolean spnMode;

    RegistrationStepOneThread(RegistrationHandler owner2, RegistrationNumber country, String code2, boolean spnSwitch) {
        this.owner = owner2;
        this.number = country;
        this.code = code2;
        this.spnMode = spnSwitch;
    }

    @Override
    public final void run() {
        String response;
        List postData = new ArrayList(5);
        postData.add(new BasicNameValuePair("os", "and"));
        postData.add(new BasicNameValuePair("udid", owner.udid));
        postData.add(new BasicNameValuePair("cc", number.countryCode));
        postData.add(new BasicNameValuePair("cn", number.countryName));
        postData.add(new BasicNameValuePair("pn", number.phoneNumber));
        // Unlike the login request, the code is whatever register() received, such as "-2".
        postData.add(new BasicNameValuePair("code", code));
        Log.debug();
        new StringBuilder("RegistrationHandler: step 1").append(postData.toString());
        FastPostHttp astpPost = null;
        String reqUrl = null;
        if (spnMode) {
            astpPost = new AuthPostHttp();
            reqUrl = VippieApplication.getCache().getUrl("/spn.ashx");
        } else {
            astpPost = new FastPostHttp();
            reqUrl = VippieApplication.getCache().getUrl("/register.ashx");
        }
        try {
            response = astpPost.post(postData, reqUrl);
            // An empty body or a failed post becomes "001", which parses to 1 below and calls
            // onStatus1.
            if(StringUtils.isEmpty(response))
                response = "001";
        } catch (Exception e) {
            Log.warn("Error sending registration set one request ", e);
            response = "001";
        }
        // A body such as {"l":"x","p":"y"} is longer than three characters and parsed as JSON. One
        // such as "201" goes to the status switch.
        if(response.length() > 3) {
            try 
            {
                JSONObject jObj = new JSONObject(response);
                String sip = jObj.getString("l");
                String spw = jObj.getString("p");
                // When both values are present, the listener receives them and "1100" is stored.
                // When either is empty, onMissingCredentials is called and the stored code is left
                // unchanged.
                if(!StringUtils.isEmpty(spw) && !StringUtils.isEmpty(sip)) {
                    owner.listener.onLoginReceived(sip, spw, number);
                    owner.saveStatus(number, "1100");
                } else {
                    owner.listener.onMissingCredentials();
                    Log.debug();
                    StringBuilder sb = new StringBuilder("RegistrationHandler: login:");
                    sb.append(sip).append(" pass:").append(spw);
                }
            } catch (JSONException e2) {
                // Malformed JSON is logged and reported as an unknown error.
                Log.debug();
                // A missing "l" or "p" field also throws JSONException, so it is reported the same
                // way as malformed JSON.
                e2.printStackTrace();
                owner.listener.onUnknownError();
            }
        } else {
            int errorCode = 0;
            try {
                // A body that is not a number leaves errorCode at 0, which falls to the default,
                // onUnknownError.
                errorCode = Integer.parseInt(response);
                Log.debug();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (errorCode) {
                default:
                    owner.listener.onUnknownError();
                    break;
                case 1:
                    owner.listener.onStatus1();
                    break;
                case 201:
                    // onStatus201 runs before the status check is scheduled and before "201" is
                    // stored, so the listener sees the status first.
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
                // 414, 427, 436, 441, 500, 1 and unknown statuses are not stored, so the earlier
                // stored code still governs the next register() call.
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
                    this.owner.listener.onStatus436();
                    break;
                case 441:
                    this.owner.listener.onStatus441();
                    break;
                case 500:
                    this.owner.listener.onServerError();
            }
        }
    }
}
