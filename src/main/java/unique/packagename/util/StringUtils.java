package unique.packagename.util;

import android.util.Base64;

import unique.packagename.VippieApplication;
import unique.packagename.service.text.TextUtils2;

/**
 * String helpers shared by every area.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True for null, "" and white space only.
	 */
	public static boolean isBlank(String s) {
		return TextUtils2.isBlank(s);
	}

	public static boolean isNull(String s) {
		return s == null;
	}

	/**
	 * Base64 of the UTF-8 bytes without line breaks: "app" gives "YXBw".
	 */
	public static String encode(String s) {
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A path ("/rates.ashx") is put under the API base URL; an absolute URL is kept as it is.
	 */
	public static String prepareUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return VippieApplication.getCache().getUrl(url);
	}

	public static String toAbsoluteUrl(String url) {
		return prepareUrl(url);
	}
}
