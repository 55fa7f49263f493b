package unique.packagename.sip;

import com.jalvatra.sip.Call;

public final class InternalCallChecker {

	/**
	 * A null call is not internal. The "int" prefix is the marker normalizeNumber keeps.
	 */
	public static boolean isInternal(Call call) {
		return call != null ? call.getUri2().user.startsWith("int") : false;
	}
}
