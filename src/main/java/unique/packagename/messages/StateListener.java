/*
 * Receives a sender's boolean result, which ActionCallbackAdapter forwards.
 */
package unique.packagename.messages;

public interface StateListener {
	void onStateChanged(boolean state);
}
