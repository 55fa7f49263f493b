package unique.packagename.util;

/**
 * Value of one SIP header, e.g. "multipart/related;boundary=\"b1\"" for Content-Type.
 */
public final class HeaderValue {
	public final String value;

	public HeaderValue(String value) {
		this.value = value;
	}
}
