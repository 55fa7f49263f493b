package unique.packagename.util;

import java.util.Map;

/**
 * A SIP message in text form (start line, headers, body), as a NOTIFY body carries it.
 */
public final class SipMessage {
	public final String startLine;
	public final Map<String, HeaderValue> headers;
	public final String body;

	public SipMessage(String startLine, Map<String, HeaderValue> headers, String body) {
		this.startLine = startLine;
		this.headers = headers;
		this.body = body;
	}

	/**
	 * Reads "Name: value" lines separated by CRLF into headers. A line starting with a space or tab
	 * continues the previous header; a repeated header keeps its last value. Lines without ':'
	 * are skipped.
	 */
	public static void parseHeaders(String headerData, Map<String, HeaderValue> headers) {
		String name = null;
		for (String line : headerData.split("\r\n")) {
			if (name != null && (line.startsWith(" ") || line.startsWith("\t"))) {
				headers.put(name, new HeaderValue(headers.get(name).value + " " + line.trim()));
				continue;
			}
			int colon = line.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			name = line.substring(0, colon).trim();
			headers.put(name, new HeaderValue(line.substring(colon + 1).trim()));
		}
	}
}
