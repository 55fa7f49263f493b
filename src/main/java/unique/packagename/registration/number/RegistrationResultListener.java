/*
 * Callback that receives the udid which DeviceStatusRequest posted and the RegistrationResult
 * parsed from the reply.
 */
package unique.packagename.registration.number;

public interface RegistrationResultListener {
    void onResult(String sip, RegistrationResult result);
}
