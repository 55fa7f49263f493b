package unique.packagename.tabs;

import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

/**
 * Runs off the main thread and talks to the UI only through the host's handler.
 */
final class VersionCheckRunnable implements Runnable {
    final TabsFragmentActivity hostActivity;

    VersionCheckRunnable(final TabsFragmentActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public final void run() {
        String response = TabsFragmentActivity.fetchHelloResponse();
        String versionName = VippieApplication.getVersionName();

        new StringBuilder("DialerTabsFragmentActivity: response from Hello: ").append(response)
                .append(" version is: ").append(versionName);
        Log.debug();

        // No answer or a reply of 3 characters or fewer registers the screen receiver. A parse
        // failure does too, after marking the version check done.
        if (response != null) {
            if (response.length() > 3) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing "mv", "cv" or "rn" key throws and takes the catch path.
                    String minVersion = jsonResponse.getString("mv");
                    String suggestedVersion = jsonResponse.getString("cv");
                    String releaseNote = jsonResponse.getString("rn");

                    // Splits on literal dots, e.g. "1.2.9" gives {"1","2","9"}.
                    String[] appVersion = versionName.split("\\.");
                    String[] minRequiredVersion = minVersion.split("\\.");
                    String[] suggestedVersionTokens = suggestedVersion.split("\\.");

                    // The check is marked done before the comparison, whatever its result.
                    VippieApplication.setVersionChecked(true);

                    // The required check wins; the suggested one is only tried if the minimum is
                    // met.
                    if (isOlderVersion(appVersion, minRequiredVersion)) {
                        hostActivity.handler.sendMessage(hostActivity.handler.obtainMessage(0, releaseNote));
                    } else if (isOlderVersion(appVersion, suggestedVersionTokens)) {
                        hostActivity.handler.sendMessage(hostActivity.handler.obtainMessage(1, releaseNote));
                    }
                } catch (Exception e) {
                    Log.warn("DialerActivity problem parsing version response, conditionaly register", e);
                    VippieApplication.setVersionChecked(true);
                    VippieApplication.registerScreenReceiver();
                }
            } else {
                VippieApplication.registerScreenReceiver();
            }
        } else {
        	Log.error();
            VippieApplication.registerScreenReceiver();
        }

    }

    /**
     * Compares numerically, part by part, up to the target's length. Example: 1.2.9 vs 1.3 is
     * older, and 2.10 vs 2.9 is not. Missing app version parts count as 0. It throws if a part
     * isn't a number.
     */
    private static boolean isOlderVersion(String[] appVersion, String[] targetVersion) {
        boolean isOlder = false;
        boolean sameParent = true;
        for (int i = 0; i < targetVersion.length; i++) {
            if (sameParent) {
                int appPart = i < appVersion.length ? Integer.valueOf(appVersion[i]) : 0;
                if (appPart > Integer.valueOf(targetVersion[i])) {
                    break;
                } else if (appPart < Integer.valueOf(targetVersion[i])) {
                    sameParent = false;
                    isOlder = true;
                    break;
                }
            }

        }

        return isOlder;
    }

}
