/*
 * Callback interface whose implementers receive a string through one of two hooks.
 */
package unique.packagename.messages;

public interface TextCallback {

	void onFirst(String text);

	void onSecond(String text);
}
