package unique.packagename.util;

/**
 * Asked by NetworkMonitor to turn SIP registration on or off.
 */
public interface RegisterCallback {
	void onRegisterRequest(boolean enabled);
}
