/*
 * Posts the device udid to the "/ds.ashx" URL and reports the server's answer through the callback
 * in the ResultCallbackHolder. It runs as a Runnable on the thread RegistrationMessageHandler
 * starts, and reads the udid from the RegistrationHandler behind that message handler. A failed
 * post reports status "error" with code -1. A JSON body becomes a RegistrationResult built from
 * its "s" and "c" fields.
 */
package unique.packagename.registration.number;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import com.jalvatra.util.Log;

final class DeviceStatusRequest implements Runnable {
    final ResultCallbackHolder holder;
    final RegistrationMessageHandler handler;

    DeviceStatusRequest(RegistrationMessageHandler handler, ResultCallbackHolder holder) {
        this.handler = handler;
        this.holder = holder;
    }

    @Override
    public final void run() {
        ResultCallbackHolder resultHolder = this.holder;
        String udid = this.handler.registration.udid;
        List postData = new ArrayList(1);
        postData.add(new BasicNameValuePair("udid", udid));
        // The response stays empty when the post throws, so the length check below skips parsing
        // and the catch's error report is the only callback.
        String response = "";
        FastPostHttp request = new FastPostHttp();
        try {
            response = request.post(postData, VippieApplication.getCache().getUrl("/ds.ashx"));
        } catch (Exception e) {
            Log.warn("Error sending registration set one request ", e);
            resultHolder.callback.onResult(udid, new RegistrationResult(resultHolder, "error", -1));
        }
        // Bodies of three characters or fewer produce no callback; bodies that are not JSON report an error.
        // "s" is the status text and "c" a numeric code.
        if (response.length() > 3) {
            try {
                JSONObject jObj = new JSONObject(response);
                String log = jObj.getString("s");
                // "c" is read as a string and then parsed, so a body such as {"s":"x","c":"4"}
                // yields code 4.
                int resultCode = Integer.parseInt(jObj.getString("c"));
                resultHolder.callback.onResult(udid, new RegistrationResult(resultHolder, log, resultCode));
            } catch (JSONException e2) {
                Log.debug();
                e2.printStackTrace();
                resultHolder.callback.onResult(udid, new RegistrationResult(resultHolder, "error", -1));
            }
        }
    }
}
