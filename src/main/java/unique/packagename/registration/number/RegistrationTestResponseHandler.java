/*
 * Receives the result of a status check that RegistrationHandler.scheduleRetry scheduled and turns
 * its code into a listener outcome or a further retry. Code 0 reports a successful test and 4 or 6
 * a failed one; 9, 11 and 15 report unavailability. Any other code, including the -1 that
 * DeviceStatusRequest reports on errors, schedules the next check, so polling continues until
 * scheduleRetry's 120-second budget is spent.
 */
package unique.packagename.registration.number;

import com.jalvatra.util.Log;

final class RegistrationTestResponseHandler implements RegistrationResultListener {
    final RegistrationHandler owner;
    final RegistrationNumber number;
    final String code;

    RegistrationTestResponseHandler(RegistrationHandler owner, RegistrationNumber number, String code) {
        this.owner = owner;
        this.number = number;
        this.code = code;
    }

    @Override
    public final void onResult(String arg1, RegistrationResult r) {
        RegistrationHandler outer = this.owner;
        RegistrationNumber strCountry = this.number;
        StringBuilder sb = new StringBuilder("Registration test: ");
        sb.append(arg1).append(" ").append(r.toString());
        Log.error();
        // The arguments to onTestResult are boxed Boolean values together with the number captured
        // when the retry was scheduled.
        switch (r.code) {
            case 0:
                outer.listener.onTestResult(true, strCountry);
                break;
            case 4:
            case 6:
                outer.listener.onTestResult(false, strCountry);
                break;
            case 9:
            case 11:
            case 15:
                outer.notifyUnavailable();
                break;
            default:
                outer.scheduleRetry();
                break;
        }
    }
}
