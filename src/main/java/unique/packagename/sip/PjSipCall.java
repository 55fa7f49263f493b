/*
 * Ordinary outgoing SIP call that dials through the SIP service, passing the call's transfer flag,
 * and reports itself as not secure.
 */
package unique.packagename.sip;

import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

public final class PjSipCall extends SipCall {
	protected PjSipCall(final SipUri uri, final int id, final boolean hold) {
		super(uri, id, hold);
	}

	@Override
	public final int makeCall() throws SipException {
		int id = -1;

		try {
			new StringBuilder("SipCall making ").append(this.toString());
			Log.debug();

			id = SipManager.getService().dialWithOptions(
					getUri2().getUri(), this.isTransferring(),
					true);

			this.setLastStatusCode(id);

			Log.info();
		} catch (Exception e) {
			throw new SipException(e);
		}

		if (id < 0) {
			throw new SipException("PJSipCall: id < 0");
		}

		return id;
	}

	@Override
	public final boolean isSecure() {
		return false;
	}
}
