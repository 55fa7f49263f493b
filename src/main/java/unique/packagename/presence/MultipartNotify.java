/*
 * Turns the raw text of a SIP NOTIFY into its start line, header map and body, and checks that it
 * is a NOTIFY. It then splits the body on the quoted boundary parameter of Content-Type into
 * parts, each with its own headers and payload. RlmiPresenceInfo.parse reads the parts array.
 * Every failure reaches the caller as a ParseException at offset 0.
 */
package unique.packagename.presence;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unique.packagename.util.HeaderValue;
import unique.packagename.util.SipMessage;

/**
 * Parsed multipart NOTIFY: the SIP message and the parts of its body
 * (application/rlmi+xml resource list, application/pidf+xml documents).
 */
public final class MultipartNotify{

    private SipMessage message;
    MultipartPart[] parts;

    private MultipartNotify(SipMessage message, MultipartPart[] parts){

        this.message = message;
        this.parts = parts;
    }

    public static MultipartNotify parse(String body) throws ParseException {

        try {

            // Without any CRLF, indexOf gives -1 and substring throws, which the generic catch
            // turns into a ParseException.
            int headerIndex = body.indexOf("\r\n");
            String startLine = body.substring(0, headerIndex);

            int bodyIndex = body.indexOf("\r\n\r\n", headerIndex + 2);
            String headerData = body.substring(headerIndex + 2, bodyIndex);

            Map<String, HeaderValue> headers = new HashMap<>();
            SipMessage.parseHeaders(headerData, headers);

            String payload = body.substring(bodyIndex + 4, body.length());
            SipMessage sip = new SipMessage(startLine, headers, payload);

            if (!sip.startLine.startsWith("NOTIFY")){

                throw new ParseException("Not NOTIFY", 0);
            }

            // A missing Content-Type header gives null here and a NullPointerException on the next
            // line, which is also wrapped.
            HeaderValue o = (HeaderValue) sip.headers.get("Content-Type");
            String contentHeaderValue = o.value;

            String key = "boundary";
            // Lazy match of a quoted value only: boundary="b1" yields b1. An unquoted boundary
            // leaves output null, which splitParts formats as the text null.
            String format = String.format("%s=\"(.+?)\"", key);
            Matcher matcher = Pattern.compile(format).matcher(contentHeaderValue);
            boolean mybool = matcher.find();
            int groupCount = matcher.groupCount();
            String output;
            if ((mybool) && (groupCount > 0)) {
                output = matcher.group(1);
            } else {
                output = null;
            }

            MultipartPart[] parts = splitParts(sip.body, output);
            return new MultipartNotify(sip, parts);

        } catch (ParseException pe) {

            throw pe;

        } catch (Exception except) {

            throw new ParseException(except.toString(), 0);
        }
    }

    /**
     * Each part runs from just after a --b CRLF marker up to the next such marker, or for the last
     * part up to --b--, so its trailing CRLF stays in the payload. Example: --b CRLF H: v CRLF
     * CRLF X CRLF --b-- yields one part with header H: v and payload X CRLF.
     */
    private static MultipartPart[] splitParts(String contents, String delimiter){

        int count = 5;
        ArrayList<String> strings = new ArrayList<>(count);
        int currentIndex = 0;

        String boundary = String.format("--%s\r\n", delimiter);
        String format = String.format("--%s--", delimiter);
        int length = contents.length();
        int nextIndex = 0;
        while (true) {

            currentIndex = contents.indexOf(boundary, nextIndex);
            if (currentIndex < 0 || currentIndex >= length - 1){
                break;
            }

            nextIndex = contents.indexOf(boundary, currentIndex + 1);
            if (nextIndex < 0) {

                // A last part with no closing --b-- marker is dropped.
                nextIndex = contents.indexOf(format, currentIndex + 1);
                if (nextIndex < 0) {
                    break;
                }
            }

            String part = contents.substring(currentIndex + boundary.length(), nextIndex);
            strings.add(part);

        }

        MultipartPart[] typedPieces= new MultipartPart[strings.size()];
        for (int i=0; i<typedPieces.length; i++){

            String segment = strings.get(i);
            // A part without a blank line gives -1 here, so substring throws and parse reports a
            // ParseException.
            int headerIndex = segment.indexOf("\r\n\r\n");
            String partHeaders = segment.substring(0, headerIndex);
            String partPayload = segment.substring(headerIndex + 4);


            Map<String, HeaderValue> o = new HashMap<>();
            SipMessage.parseHeaders(partHeaders, o);
            MultipartPart multipartPart = new MultipartPart(o, partPayload);
            typedPieces[i] = multipartPart;
        }

        return typedPieces;
    }
}
