/*
 * Applies an audio media state from AudioMediaStateReceiver to a call by storing the value as the
 * SipCall's secure state. The receiver builds one handler for each broadcast and passes it to
 * SipCallsManager.postStateChange with the call id; the label below is used only in trace text.
 */
package unique.packagename.sip;

import com.jalvatra.util.Log;

final class AudioMediaStateHandler implements com.jalvatra.sip.CallStateHandler {

	final SipCallsManager callsManager;
	private int audioState;

	public AudioMediaStateHandler(SipCallsManager sipCallsManager, int audioState) {
		this.callsManager = sipCallsManager;
		this.audioState = audioState;
	}

	@Override
	public final void handleStateChange(com.jalvatra.sip.SipCall call) {
		((SipCall) call).setSecureState(audioState);
		String stateName = "";
		// Only the values 0 to 4 get a label; any other value leaves stateName empty and has no
		// other effect.
		switch (audioState) {
			case 0:
				stateName = "NONE";
				break;
			case 1:
				stateName = "ACTIVE";
				break;
			case 2:
				stateName = "LOCAL_HOLD";
				break;
			case 3:
				stateName = "REMOTE_HOLD";
				break;
			case 4:
				stateName = "ERROR";
		}
		String.format("SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)",
				new Object[]{call, stateName});
		Log.trace();
	}
}
