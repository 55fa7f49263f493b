package unique.packagename.activation;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the activation code in the text of an activation SMS.
 */
public final class ActivationCodeParser {

    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    public final Activity activity;

    public ActivationCodeParser(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first group of 4 to 8 digits in the message, or null.
     */
    public static String parseActivationCode(String smsBody) {
        if (smsBody == null) {
            return null;
        }
        Matcher m = CODE.matcher(smsBody);
        return m.find() ? m.group(1) : null;
    }
}
