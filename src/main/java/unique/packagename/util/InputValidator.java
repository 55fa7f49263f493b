package unique.packagename.util;

import com.rcs.tamaapp.R;

import java.util.regex.Pattern;

/**
 * Rules for the account name and password chosen by the user.
 */
public final class InputValidator {

	/**
	 * The minimum the password dialogs tell the user about.
	 */
	public static final int MIN_PASSWORD_LENGTH = 6;

	/**
	 * 3 to 32 characters: a letter first, then letters, digits, '.', '_' or '-'.
	 */
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9._-]{2,31}$");

	private InputValidator() {
	}

	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= MIN_PASSWORD_LENGTH;
	}

	/**
	 * R.string.set_username_msg_username_correct for an acceptable name, else the string id of the
	 * error (formatted with the app name twice by the callers).
	 */
	public static int checkUsername(String username) {
		if (username != null && USERNAME.matcher(username).matches()) {
			return R.string.set_username_msg_username_correct;
		}
		return R.string.registration_username_incorect;
	}

	public static int validateUsername(String username) {
		return checkUsername(username);
	}
}
