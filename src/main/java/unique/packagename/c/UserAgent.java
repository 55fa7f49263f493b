/*
 * Builds the User-Agent value as <user agent name>;and;<version name>, from the settings and the
 * app version.
 */
package unique.packagename.c;

import unique.packagename.VippieApplication;

public final class UserAgent {

    public static String getUserAgent() {
        return VippieApplication.getSettings().getUserAgentName() +";and;"+ VippieApplication.getVersionName();
    }
}
