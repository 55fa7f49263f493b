/*
 * Receives the Boolean outcome of an operation through onComplete.
 */
package unique.packagename.c;

public interface BooleanCallback {
    public void onComplete(Boolean result);
}
