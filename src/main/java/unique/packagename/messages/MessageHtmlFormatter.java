/*
 * Turns plain message text into HTML. linkify escapes the text and wraps web addresses in anchors,
 * then runs three regex passes: e-mail addresses become mailto anchors, newlines become <br>, and
 * EmoticonMap.pattern matches become img tags. encodeHtmlEntities escapes each plain slice and
 * each URL once, so the later passes see already-escaped text.
 */
package unique.packagename.messages;

import com.jalvatra.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.a.a.a.c.a;

/**
 * <pre>
 * 
 * Class for transforming raw strings to html strings with links, line breaks and images
 */
public final class MessageHtmlFormatter {
    public static String linkify(String s) {
        // Matches an optional ftp, http or https scheme, a host of dotted word labels ending in a
        // two or three letter suffix, an optional port of up to five digits and an optional path.
        // The lookbehind and lookahead reject hosts touching '@' or preceded by '.', which leaves
        // e-mail domains to linkifyEmails.
        java.util.regex.Pattern regex = Pattern.compile("((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)");
        StringBuffer result = new StringBuffer();
        java.util.regex.Matcher matcher = regex.matcher(s);
        int last = 0;
        while(matcher.find()) {
            String str = matcher.group(1);
            // The text between the previous match and this one is escaped on its own, so the
            // anchor markup added here is never escaped.
            result.append(encodeHtmlEntities(s.substring(last, matcher.start())));
            String href = encodeHtmlEntities(str.contains("://") ? str : "http://"+str);
            result.append(String.format("<a href=\"%s\">%s</a>", href, encodeHtmlEntities(str)));
            last = matcher.end();
        }
        // The remainder after the last match is appended; with no match at all, this is the whole
        // escaped input.
        result.append(encodeHtmlEntities(s.substring(last)));
        return linkifyImages(newlinesToBr(linkifyEmails(result.toString())));
    }

    private static String linkifyEmails(String s) {
        // Group 1 holds only word characters, '-', '.' and '@', so it can go to appendReplacement
        // without quoteReplacement.
        java.util.regex.Pattern regex = Pattern.compile("([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))");
        StringBuffer result = new StringBuffer();
        java.util.regex.Matcher matcher = regex.matcher(s);
        while(matcher.find()) {
            String str = matcher.group(1);
            matcher.appendReplacement(result, String.format("<a href=\"mailto:%s\">%s</a>", str, str));
        }
        matcher.appendTail(result);
        return result.toString();
    }
    private static String newlinesToBr(String s) {
        // Only "\n" is replaced; a "\r" before it stays in the output.
        java.util.regex.Pattern regex = Pattern.compile("\n");
        StringBuffer result = new StringBuffer();
        java.util.regex.Matcher matcher = regex.matcher(s);
        while(matcher.find()) {
            matcher.appendReplacement(result, "<br>");
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String linkifyImages(String s) {
        java.util.regex.Pattern regex = EmoticonMap.pattern;
        String image = "<img src=\"%s\"/>";
        StringBuffer result = new StringBuffer();
        java.util.regex.Matcher matcher = regex.matcher(s);
        while(matcher.find()) {
            String str = encodeHtmlEntities(matcher.group(1));
            // quoteReplacement makes any '\' or '$' in the tag literal text for appendReplacement.
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.format(image, str)));
        }
        matcher.appendTail(result);

        return result.toString();
    }
    /**
     * Replaces & " < > $ with entities in one left-to-right pass, so an inserted "&amp;" is never
     * encoded again: "a<b&c" becomes "a&lt;b&amp;c". Null or empty input is returned as is.
     */
    private static String encodeHtmlEntities(String s1)
    {
        String ret = s1;
        try
        {
            String characters[] = {
                "&", "\"", "<", ">", "$"
            };
            String entities[] = {
                "&amp;", "&quot;", "&lt;", "&gt;", "&#36;"
            };
            if (s1 != null && s1.length() != 0)
            {
                // replaced[i] is set once character i has no occurrence at or after the current
                // position, so it is not searched for again.
                boolean replaced[] = new boolean[characters.length];
                int nearestIdx = -1;
                int nearestPos = -1;
                for (int i = 0; i < characters.length; i++)
                {
                    if (replaced[i] || characters[i] == null || characters[i].length() == 0 || entities[i] == null)
                        continue;
                    int idx = s1.indexOf(characters[i]);
                    if (idx == -1)
                    {
                        replaced[i] = true;
                        continue;
                    }
                    if (nearestPos == -1 || idx < nearestPos)
                    {
                        nearestIdx = i;
                        nearestPos = idx;
                    }
                }

                if (nearestPos != -1)
                {
                    // reserve some extra room for the longer entities
                    int totalReplaceLen = 0;
                    for (int i = 0; i < characters.length; i++)
                    {
                        if (characters[i] == null || entities[i] == null)
                            continue;
                        int lenToReplace = entities[i].length() - characters[i].length();
                        if (lenToReplace > 0)
                            totalReplaceLen += lenToReplace * 3;
                    }

                    // The five entities are 4, 5, 3, 3 and 4 characters longer than what they
                    // replace, so the tripled sum is 57, capped at one fifth of the input: a
                    // 100-character string gives min(57, 20) = 20.
                    totalReplaceLen = Math.min(totalReplaceLen, s1.length() / 5);
                    a strBuf = new a(s1.length() + totalReplaceLen);
                    int textStartPos = 0;
                    while (nearestPos != -1)
                    {
                        // Characters before the nearest match are copied one at a time; then the
                        // entity replaces the match and the scan resumes just after it.
                        for (; textStartPos < nearestPos; textStartPos++)
                            strBuf.a(s1.charAt(textStartPos));

                        strBuf.a(entities[nearestIdx]);
                        textStartPos = nearestPos + characters[nearestIdx].length();
                        nearestIdx = -1;
                        nearestPos = -1;
                        // Each remaining character is searched again from the new position and the
                        // earliest one wins; the loop ends when none is left.
                        for (int i = 0; i < characters.length; i++)
                        {
                            if (replaced[i] || characters[i] == null || characters[i].length() == 0 || entities[i] == null)
                                continue;
                            int idx = s1.indexOf(characters[i], textStartPos);
                            if (idx == -1)
                                replaced[i] = true;
                            else
                            if (nearestPos == -1 || idx < nearestPos)
                            {
                                nearestIdx = i;
                                nearestPos = idx;
                            }
                        }

                    }
                    int length = s1.length();
                    for (; textStartPos < length; textStartPos++)
                        strBuf.a(s1.charAt(textStartPos));
                    ret = strBuf.toString();
                }
            }
        }

        catch(Throwable e)
        {
            new StringBuilder("MessageHtmlFormatter error encoding img tag: ").append(e);
            Log.warn();
            // Any Throwable makes the result an empty string, so that slice or URL disappears from
            // the output.
            ret = "";
        }
        return ret;
    }

}
