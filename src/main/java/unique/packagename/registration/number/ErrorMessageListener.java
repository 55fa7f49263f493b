/*
 * Declares a single-method callback that receives a message string.
 */
package unique.packagename.registration.number;

public interface ErrorMessageListener {
    void onMessage(String message);
}
