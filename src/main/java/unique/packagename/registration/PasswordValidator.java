package unique.packagename.registration;

/**
 * Accepts a generated account password only when it mixes lower-case letters, upper-case letters
 * and digits.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    public static boolean isValid(String password) {
        return password != null && password.matches(".*[a-z].*") && password.matches(".*[A-Z].*")
                && password.matches(".*[0-9].*");
    }
}
