/*
 * Callback that receives a SIP INFO payload with its sender, as fanned out by
 * SipMessagesManager.sendMessage.
 */
package unique.packagename.sip;

import com.jalvatra.sip.SipUri;

public interface SipInfoListener {
	void onSipInfo(SipUri from, String body);
}
