/*
 * Presence subclass whose no-argument form starts at status 3. Its toString adds an isVippie flag
 * that is true whenever this object is not the SIP handler's current presence.
 */
package unique.packagename.presence;

import com.jalvatra.sip.Presence;

import unique.packagename.VippieApplication;

public final class VippiePresence extends Presence {
	public VippiePresence() {
		super.status = 3;
	}
	
	public VippiePresence(int status, String statusText, String note) {
		super.status = status;
		super.statusText = statusText;
		super.note = note;
	}
	
	@Override
	public int getStatusIcon() {
		int statusIcon = super.getStatusIcon();
		return statusIcon;
	}
	
	@Override
	public String toString() {
		boolean isVippie = VippieApplication.getSipService().getPresenceHandler().getPresence() != this;
		return String.format("isVippie:%b %s",isVippie, super.toString());
	}
}
