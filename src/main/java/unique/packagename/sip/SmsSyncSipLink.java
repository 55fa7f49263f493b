/*
 * On the first command after an agent is attached, sends a get-SMS command over the link and, if
 * the STUN setting is on, resumes the call. Later commands only reach the superclass until
 * clearSipAgent resets the flag.
 */
package unique.packagename.sip;

import com.jalvatra.sip.AbstractSiplinkManager;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.StatusLine;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

public final class SmsSyncSipLink extends AbstractSiplinkManager {
	private boolean smsRequested;

	@Override
	public final void setSipAgent(final SipAccount manager) {
		super.setSipAgent(manager);
	}

	@Override
	public final void clearSipAgent() {
		this.smsRequested = false;
		super.clearSipAgent();
	}

	@Override
	public final void handleCommand(final StatusLine status) {
		if (!this.smsRequested) {
			try {
				Log.debug();
				super.sendText("SIPLINK_COMMAND : Get SMS messages\r\n");
			} catch (Exception igner) {
				Log.info(igner);
			}

			// Kept in a separate try so that a failed send does not skip the resume.
			try {
				Log.debug();
				
				if (VippieApplication.getSettings().isStunEnabled()) {
					resumeCall();
				}
			} catch (Exception igner) {
				Log.info(igner);
			}
		}

		this.smsRequested = true;
		super.handleCommand(status);
	}
}
