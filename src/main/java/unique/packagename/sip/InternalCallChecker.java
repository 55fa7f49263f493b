/*
 * A call is internal when the user part of its remote URI starts with "int"; a null call never is.
 */
package unique.packagename.sip;


public final class InternalCallChecker {

	public static boolean isInternal(com.jalvatra.sip.SipCall call) {
		return call != null ? call.getUri2().user.startsWith("int") : false;
	}
}
