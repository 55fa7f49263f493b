/*
 * Receives the server-list fetch result: on success it applies the changes, then clears the
 * owner's updating flag so another fetch can start.
 */
package unique.packagename.sip;

import unique.packagename.c.BooleanCallback;

final class ServerFetchCallback implements BooleanCallback {
	final SipServersManager owner;

	ServerFetchCallback(final SipServersManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(final Boolean fetched) {
		this.owner.ready = fetched;

		if (this.owner.ready) {
			this.owner.applyServerChanges();
		}

		synchronized (this.owner.updating) {
			this.owner.updating = false;
		}
	}
}
