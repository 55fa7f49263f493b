package unique.packagename.service.text;

/**
 * String helper methods.
 */
public final class TextUtils2 {
	
	/**
	 * Check if string is blank (null, empty or white space only).
	 * 
	 * @param str
	 *            String to check.
	 * @return boolean returns true if string is blank otherwise false.
	 */
	public static boolean isBlank(String str) {
		// trim() drops chars up to U+0020, so tab- or newline-only strings count as blank.
		return (str == null || str.trim().equals(""));
	}
}
