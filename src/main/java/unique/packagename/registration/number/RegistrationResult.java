/*
 * Holds the numeric code and status text from one device status request, plus the holder whose
 * callback receives it; toString gives, for example, "registration state: -1 error".
 */
package unique.packagename.registration.number;

public final class RegistrationResult {
    public int code;
    public String status;
    final ResultCallbackHolder holder;

    public RegistrationResult(ResultCallbackHolder holder, String status, int code) {
        this.holder = holder;
        this.code = code;
        this.status = status;
    }

    @Override
    public final String toString() {
        return "registration state: " + this.code + " " + this.status;
    }
}
