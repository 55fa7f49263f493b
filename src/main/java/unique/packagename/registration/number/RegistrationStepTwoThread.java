/*
 * Creates a random 13-character password and posts it with device details, the number and the
 * verification code to "/spn.ashx" through AuthPostHttp or to "/register.ashx", then completes or
 * fails registration from the reply. A reply of seven or more characters is taken whole as the
 * login and paired with the generated password. A reply of "200" completes registration with the
 * login and password read from VippieApplication settings. Any other reply calls onStepTwoFailed
 * and then one status-specific callback.
 */
package unique.packagename.registration.number;

import android.os.Build;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;
import unique.packagename.c.FastPostHttp;
import unique.packagename.registration.PasswordValidator;
import unique.packagename.util.StringUtils;
import com.jalvatra.util.Log;

final class RegistrationStepTwoThread extends Thread {
    final String code;
    final RegistrationHandler owner;
    final RegistrationNumber number;
    final boolean spnMode;

    RegistrationStepTwoThread(RegistrationHandler owner2, RegistrationNumber country, String code2, boolean spnSwitch) {
        this.owner = owner2;
        this.number = country;
        this.code = code2;
        this.spnMode = spnSwitch;
    }

    @Override
    public final void run() {
        int n2 = 0;
        String strRes;
        // 70 characters: 25 lowercase letters, the digits twice (so each digit is twice as likely
        // as any one letter) and 25 uppercase letters.
        String strPass = new StringBuilder().append("abcdefghijklmnopqrstuwxyz").append("12345678901234567890").append("ABCDEFGHIJKLMNOPQRSTUWXYZ").toString();
        SecureRandom rnd = new SecureRandom();
        // generate random 13-character passwords until one is accepted
        do {
            int n3 = 0;
            strRes = "";
            while (n3 < 13) {
                // SecureRandom.nextInt(70) draws each position uniformly from that 70-character
                // string.
                strRes = strRes + strPass.charAt(rnd.nextInt(strPass.length()));
                ++n3;
            }
            ++n2;
        } while (!PasswordValidator.isValid(strRes));
        System.out.println("pass generation count " + n2);
        String udid = this.owner.udid;
        RegistrationNumber number2 = this.number;
        String strCode = this.code;
        List parameters = new ArrayList(8);
        parameters.add(new BasicNameValuePair("os", "and"));
        parameters.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        parameters.add(new BasicNameValuePair("udid", udid));
        // Sent as manufacturer and model joined by a space.
        parameters.add(new BasicNameValuePair("d", Build.MANUFACTURER + " " + Build.MODEL));
        parameters.add(new BasicNameValuePair("cc", number2.countryCode));
        parameters.add(new BasicNameValuePair("cn", number2.countryName));
        parameters.add(new BasicNameValuePair("pn", number2.phoneNumber));
        parameters.add(new BasicNameValuePair("p", strRes));
        parameters.add(new BasicNameValuePair("code", strCode));
        new StringBuilder("RegistrationHandler step 2: ").append(parameters.toString());
        Log.debug();
        FastPostHttp astpPost = null;
        String reqUrl = null;
        if (spnMode) {
            astpPost = new AuthPostHttp();
            reqUrl = VippieApplication.getCache().getUrl("/spn.ashx");
        } else {
            astpPost = new FastPostHttp();
            reqUrl = VippieApplication.getCache().getUrl("/register.ashx");
        }
        String response;
        try {
            response = astpPost.post(parameters, reqUrl);
            Log.debug();
            // "001" has three characters, so it skips the login branch, parses to 1 and leads to
            // onStepTwoFailed followed by onStatus1.
            if (StringUtils.isEmpty(response))
                response = "001";
        } catch (Exception e) {
            Log.warn("Error sending registration set one request ", e);
            response = "001";
        }
        // The body is used untrimmed as the login. A reply of four to six characters that is not
        // "200" goes to the status switch; "1234", for example, reaches onUnknownError.
        if (response.length() >= 7) {
            RegistrationHandler outer = this.owner;
            RegistrationNumber strCountry = this.number;

            String login = response;
            String pass = strRes;

            if (!StringUtils.isEmpty(pass) && !StringUtils.isEmpty(login)) {
                // completeRegistration passes the login first and this password second to
                // onRegistered, and stores "1100".
                outer.completeRegistration(pass, login, strCountry);

            } else {
                outer.listener.onMissingCredentials();
            }
            return;
        }
        // trim lets " 200\n" count as success. In that case the password generated above is not
        // used, and the stored settings supply the credentials.
        if ("200".equals(response.trim())) {
            RegistrationHandler outer = this.owner;
            RegistrationNumber strCountry = this.number;
            String p = VippieApplication.getSettings().getLogin();
            outer.completeRegistration(VippieApplication.getSettings().getPassword(), p, strCountry);

        } else {
            int code = 0;
            try {
                // A body that does not parse leaves 0, which takes the default, onUnknownError.
                code = Integer.parseInt(response.trim());
                Log.debug();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            RegistrationHandler outer = this.owner;
            // Every failure, status 1 included, gets onStepTwoFailed before its specific callback.
            outer.listener.onStepTwoFailed();
            switch (code) {
            default:
                outer.listener.onUnknownError();
                break;
            case 1:
                outer.listener.onStatus1();
                break;
            case 405:
                outer.listener.onStatus405();
                break;
            case 412:
                outer.listener.onStatus412();
                break;
            case 436:
                outer.listener.onStatus436();
                break;
            case 441:
                outer.listener.onStatus441();
                break;
            case 500:
                outer.listener.onServerError();
                break;
            }
        }
    }
}
