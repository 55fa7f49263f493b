package unique.packagename.sip;

/**
 * One entry of the server balancing list: numbers starting with the prefix are served by the host.
 */
final class ServerEntry {
	final String prefix;
	final String dns;

	ServerEntry(String prefix, String dns) {
		this.prefix = prefix;
		this.dns = dns;
	}
}
