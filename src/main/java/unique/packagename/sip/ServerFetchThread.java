/*
 * Runs fetchServerList on its own thread and hands the result to the listener, which must be set
 * before start.
 */
package unique.packagename.sip;

import unique.packagename.c.ListenerThread;

final class ServerFetchThread extends ListenerThread {
	final SipServersManager owner;

	ServerFetchThread(final SipServersManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		listener.onComplete(this.owner.fetchServerList());
	}
}
