/*
 * Reports whether text has a lone tilde, one with no tilde on either side: "a~b" matches, while
 * "a~~b" does not.
 */
package unique.packagename.messages;

import java.util.regex.Pattern;

public final class TildeChecker {
    private static final Pattern tildePattern = Pattern.compile("(?<!~)~(?!~)");
    public static boolean containsSingleTilde(String text) {
        return tildePattern.matcher(text).find();
    }
}
