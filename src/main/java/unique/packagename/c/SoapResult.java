/*
 * What SoapTask passes to onResult: code is SUCCESS (1) or ERROR (2). On error, result is null and
 * the exception is kept.
 */
package unique.packagename.c;

public final class SoapResult {
    
    public final org.b.a.h result;
    public final int code;
    private final Exception exception;

    
    public SoapResult(int code, org.b.a.h result, Exception exception) {
        super();
        this.code = code;
        this.result = result;
        this.exception = exception;
    }
    
    public static int SUCCESS = 1;
    public static int ERROR = 2;
    
}
