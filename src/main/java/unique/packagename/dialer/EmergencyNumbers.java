/*
 * Reports whether a string equals one of a fixed list of emergency numbers. The match is exact, so
 * spaces or prefixes fail, and null returns false.
 */
package unique.packagename.dialer;

public final class EmergencyNumbers {

	private static final String[] numbers = { "112", "911", "000", "08", "110", "999", "118", "119" };

	public static boolean isEmergencyNumber(String number) {
		for (final String emNumber : numbers) {
			if (emNumber.equals(number)) {
				return true;
			}
		}
		return false;
	}
}
