/*
 * Callback that receives the new foreground state as a single boolean.
 */
package unique.packagename;

public interface ForegroundListener {
	void onForegroundChanged(boolean state);
}
