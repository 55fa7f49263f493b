/*
 * Converts transport ids 0, 1 and 2 to UDP, TCP and TLS and back; unmatched input gives "Unknown"
 * or "0".
 */
package com.jalvatra.account;

/**
 * Maps transport ids and names
 */
public final class TransportNames {
	public static String transportName(int transportId) {
		switch (transportId) {
			case 1: return "TCP";
			case 0: return "UDP";
			case 2: return "TLS";
			default: return "Unknown";
		}
	}

	public static String transportCode(String name) {
		return "TLS".equals(name) ? "2" : ("TCP".equals(name) ? "01" : "0");
	}
}
