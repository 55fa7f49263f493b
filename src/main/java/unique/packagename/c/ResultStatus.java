/*
 * The status values carried by HttpActionResult.
 */
package unique.packagename.c;

public enum ResultStatus {
    
    OK, FAIL, VERIFICATION_FAIL
    
}
