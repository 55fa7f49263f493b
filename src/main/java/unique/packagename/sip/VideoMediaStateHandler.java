/*
 * Applies a video value from VideoCallRequestReceiver to a call by storing it as the SipCall's
 * video mode. SipCall then reports ringing for mode 1 and active video for modes 2 and 3.
 */
package unique.packagename.sip;

import com.jalvatra.util.Log;

final class VideoMediaStateHandler implements com.jalvatra.sip.CallStateHandler {

	final SipCallsManager callsManager;
	private int videoState;

	public VideoMediaStateHandler(SipCallsManager sipCallsManager, int videoState) {
		this.callsManager = sipCallsManager;
		this.videoState = videoState;
	}

	@Override
	public final void handleStateChange(com.jalvatra.sip.SipCall call) {
		((SipCall) call).setVideoMode(videoState);
		String stateName = "";
		// Only the values 0 to 4 get a label, and the label appears only in trace text; any other
		// value leaves it empty.
		switch (videoState) {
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
		String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)",
				new Object[]{call, stateName});
		Log.trace();
	}
}
