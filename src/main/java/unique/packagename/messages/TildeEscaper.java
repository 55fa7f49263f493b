package unique.packagename.messages;

/**
 * Simple utility class for escaping text messages with tilde 
 * 
 */
public final class TildeEscaper {

    /**
     * <pre>
     * Escape all ~ with its double
     */
    public static String escapeTilde(String s){
        // "~" has no special regex meaning, so "a~b" becomes "a~~b".
        return s.replaceAll("~","~~");
    }

    /**
     * Only replace double ~ in text and make it single
     * @param s input string
     * @return output
     */
    public static String unescapeTilde(String s){
        // Undoes escapeTilde. An odd run keeps one extra tilde, so "~~~" becomes "~~".
        return s.replaceAll("~~","~");
    }
}
