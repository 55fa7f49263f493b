/*
 * Applies a register request by setting the application's registration-enabled flag, then
 * acquiring the phone state monitor with 10000L; any exception is caught and logged as a warning.
 */
package unique.packagename;

import com.jalvatra.util.Log;

import unique.packagename.util.RegisterCallback;

final class RegisterRequestListener implements RegisterCallback {

	private RegisterRequestListener() {}

	// package-level entry to the private constructor
	RegisterRequestListener(byte unused) {
		this();
	}

	@Override
	public final void onRegisterRequest(boolean enabled) {
		try {
			Log.debug();
			VippieApplication.setRegistrationEnabled(enabled);
			VippieApplication.phoneStateMonitor.acquire(10000L);
		} catch (Exception e) {
			new StringBuilder("VippieApplication onRegisterRequest error: ").append(e);
			Log.warn();
		}
	}
}
