package unique.packagename.service.call;

/**
 * Wrapper around standard Exception class intended for use in SIP modules.
 */
public final class SipException extends Exception {

    public SipException() {
        super();
    }

    /**
     * Callers put the failing wrapper call and its status code in the message.
     */
    public SipException(String detailMessage) {
        super(detailMessage);
    }

}
