/*
 * Posts the phone number, OS and device details, app version name, udid and an email address to
 * "/nc.ashx" on a background thread, then reports to the RegistrationHandler's listener whether
 * the server accepted them. Only a reply exactly equal to "200" reports true. Any other reply,
 * including "200" with whitespace around it or a null result, and any exception report false.
 */
package unique.packagename.registration.number;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import com.jalvatra.util.Log;

final class VoicemailEmailThread
extends Thread {
    final String phoneNumber;
    final String email;
    final String udid;
    final RegistrationHandler owner;

    VoicemailEmailThread(RegistrationHandler owner2, String phoneNumber2, String udid2, String email2) {
        this.owner = owner2;
        this.phoneNumber = phoneNumber2;
        this.udid = udid2;
        this.email = email2;
    }

    @Override
    public final void run() {
        String result;
        List parameters = new ArrayList(6);
        parameters.add(new BasicNameValuePair("pn", this.phoneNumber));
        parameters.add(new BasicNameValuePair("os", "and"));
        parameters.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        // Build.DEVICE is sent here, whereas the registration step two request sends manufacturer
        // and model.
        parameters.add(new BasicNameValuePair("d", Build.DEVICE));
        parameters.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
        parameters.add(new BasicNameValuePair("udid", this.udid));
        parameters.add(new BasicNameValuePair("em", this.email));
        FastPostHttp astpPost = new FastPostHttp();
        try {
            result = astpPost.post(parameters, VippieApplication.getCache().getUrl("/nc.ashx"));
            Log.debug();
            // Exact comparison with no trim, unlike step two's check; calling equals on the
            // literal also handles a null result.
            if ("200".equals(result)) {
                this.owner.listener.onEmailResult(true);
            } else {
                this.owner.listener.onEmailResult(false);
            }
        } catch (Exception e) {
            // A failed request is logged and reported to the listener as false.
            Log.warn("Error setting voicemail attachmend send email ", e);
            this.owner.listener.onEmailResult(false);
        }
    }
}
