package unique.packagename.registration;

/**
 * A verification code from the activation SMS is 4 to 8 digits.
 */
public final class VerificationCodeValidator {

    private VerificationCodeValidator() {
    }

    public static boolean isValid(String code) {
        return code != null && code.matches("\\d{4,8}");
    }
}
