/*
 * Pairs an array of call-log entries with a long timestamp, both fixed at construction.
 */
package unique.packagename.callslog;

public final class CallLogBatch {
	
	com.jalvatra.calls.CallsLogEntry[] entries;
	private long timestamp;
	
	public CallLogBatch(com.jalvatra.calls.CallsLogEntry[] entries, long timestamp) {
		super();
		this.entries = entries;
		this.timestamp = timestamp;
	}
}
