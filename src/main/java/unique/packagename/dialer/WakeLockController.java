/*
 * Common setHeld contract shared by the proximity, partial and no-op wake lock controllers.
 */
package unique.packagename.dialer;

interface WakeLockController {
	void setHeld(boolean held);
}
