/*
 * Wraps the RegistrationResultListener that a DeviceStatusRequest calls, and is attached to each
 * RegistrationResult it creates.
 */
package unique.packagename.registration.number;

public final class ResultCallbackHolder {
    RegistrationResultListener callback;

    public ResultCallbackHolder(RegistrationResultListener callback2) {
        this.callback = callback2;
    }
}
