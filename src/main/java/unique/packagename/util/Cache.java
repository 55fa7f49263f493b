package unique.packagename.util;

/**
 * Holds the base URL of the operator's HTTP API. Every API address is built from it with getUrl;
 * the other names ask for the same address.
 */
public interface Cache {

	/**
	 * Base URL + path: "/balance.ashx" gives "https://api.example/balance.ashx".
	 */
	String getUrl(String path);

	default String buildUrl(String path) { return getUrl(path); }

	default String resolveUrl(String path) { return getUrl(path); }

	default String resolvePath(String path) { return getUrl(path); }

	default String callNumber(String path) { return getUrl(path); }

	/**
	 * Told by the HTTP client when the server could not be reached.
	 */
	void onConnectionFailed();

	void clear();
}
