package unique.packagename.util;

import java.util.regex.Pattern;

public final class EmailValidator {

	/**
	 * local@domain.tld: "ann.lee@mail.example" passes, "ann@", "@x.com" and "ann lee@x.com" don't.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	private EmailValidator() {
	}

	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
