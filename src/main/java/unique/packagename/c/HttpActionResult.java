/*
 * The outcome of an HttpAction: a status, plus string results on success, or on failure a message
 * or a numeric error code together with the exception that caused it.
 */
package unique.packagename.c;

public final class HttpActionResult {
    
    public ResultStatus status;
    public String[] results;
    private String message;
    public Exception exception;
    public int errorCode;

    public HttpActionResult(ResultStatus status, String[] results) {
        super();
        this.status = status;
        this.results = results;
    }

    public HttpActionResult(ResultStatus status, String message, Exception exception) {
        super();
        this.status = status;
        this.message = message;
        this.exception = exception;
    }

    /**
     * HttpRequestTask uses this constructor for non-200 replies, passing a string resource id as
     * errorCode.
     */
    public HttpActionResult(ResultStatus status, int errorCode, Exception exception) {
        super();
        this.status = status;
        this.errorCode = errorCode;
        this.exception = exception;
    }
    
}
