package unique.packagename.c;

/**
 * The HTTP methods an HttpAction can ask for.
 */
public final class RequestMethod {
    public static final int GET = 0;
    public static final int POST = 1;

    private RequestMethod() {
    }
}
