/*
 * Exposes SIP calling to callers of the service stub by forwarding each operation to a static
 * method. Call setup and control, account registration, DTMF, INFO and MESSAGE sending,
 * conferencing, transfer, tunnel and codec settings, presence and registration state go to
 * PjSipManager. Per-call mute, loudspeaker and call statistics go to AudioEngineWebRTC. The class
 * has no fields, so any state lives in those two classes. Failures are reported in one of three
 * ways: a thrown RemoteException, a -1 call id, or a false result.
 */
package unique.packagename.service.call;

import android.os.RemoteException;

import com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.jalvatra.util.Log;

import unique.packagename.service.SipServiceStub;

/**
 * Service stub implementation that delegates call operations to
 * {@link SipManager} and the WebRTC audio engine.
 */
public final class CallServiceImpl extends SipServiceStub {

	@Override
	public void answer(int callId, boolean video) throws RemoteException {
		try {
			PjSipManager.answer(callId, video);
		} catch (SipException e) {
			// A new RemoteException with no message is thrown, so the caller learns only that the
			// operation failed, not the SipException's detail.
			throw new RemoteException();
		}
	}

	@Override
	public String getCallInfoStatistics(int callId) {
		return AudioEngineWebRTC.getCallInfoStatistics(callId);
	}

	@Override
	public float getVolume(int callId) {
		return 0.0f;
	}

	@Override
	public int dialWithOptions(String uri, boolean videoOffer, boolean secureOffer) {
		// -1 is what the caller receives if makeCall throws. The failure is only logged, so
		// callers must check for -1 rather than catch an exception.
		int callId = -1;
		try {
			callId = PjSipManager.makeCall(uri, videoOffer, secureOffer);
		} catch (SipException e) {
			Log.info(e);
		}
		return callId;
	}
	
	@Override
	public int dialWithHeader(String uri, boolean videoOffer, String star10Header) {
		// This works the same way as dialWithOptions but goes through makeParkingCall, and
		// star10Header is passed through unchanged. On a SipException the result stays -1.
		int callId = -1;
		try {
			callId = PjSipManager.makeParkingCall(uri, videoOffer, star10Header);
		} catch (SipException e) {
			Log.info(e);
		}
		return callId;
	}

	@Override
	public void reject(int callId) throws RemoteException {
		try {
			PjSipManager.reject(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void reapplySettings() {
		PjSipManager.reapplySettings();
	}

	@Override
	public void hangup(int callId) throws RemoteException {
		try {
			PjSipManager.hangup(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * Creates the account; registering is done separately by register().
	 */
	@Override
	public void createAccount() throws RemoteException {
		try {
			PjSipManager.createAccount();
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void register() throws RemoteException {
		try {
			PjSipManager.register();
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void unregister() {
		PjSipManager.unregister();
	}

	@Override
	public int getAccountId() {
		return PjSipManager.getAccountId();
	}

	@Override
	public void sendDtmf(int callId, String digits, int duration)
			throws RemoteException {
		try {
			PjSipManager.sendDtmf(callId, digits, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public boolean sendInfo(String message, String to, String contentType,
			String info) {
		try {
			PjSipManager.sendInfo(message, to, contentType, info);
			// True here only means sendInfo returned without throwing a SipException. A
			// SipException is logged and turned into false.
			return true;
		} catch (SipException e) {
			Log.info(e);
			return false;
		}
	}

	@Override
	public boolean sendMessage(String message, String to,
			String contentType, String subject, String messageId) {
		try {
			PjSipManager.sendMessage(message, to, contentType, subject, messageId);
			// As with sendInfo, the boolean reports only whether the SipException path was taken.
			// The exception itself is logged, not rethrown.
			return true;
		} catch (SipException e) {
			Log.info(e);
			return false;
		}
	}

	@Override
	public void setHold(int callId, boolean hold) throws RemoteException {
		try {
			PjSipManager.setHold(callId, hold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setVideo(int callId, boolean video) throws RemoteException {
		try {
			PjSipManager.setVideo(callId, video);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void addToConference(int callId) {
		PjSipManager.addToConference(callId);
	}

	@Override
	public void removeFromConference(int callId) {
		PjSipManager.removeFromConference(callId);
	}

	@Override
	public void transferCall(int callId, String destination) throws RemoteException {
		try {
			// Any SipException from the transfer reaches the remote caller as a RemoteException
			// with no message.
			PjSipManager.transferCall(callId, destination);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void replaceCall(int callId, int otherCallId) throws RemoteException {
		try {
			PjSipManager.replaceCall(callId, otherCallId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setCallMute(int callId, boolean mute) {
		// Mute is applied per call in the audio engine, not through PjSipManager.
		// getCallMuteStatus reads from that same engine.
		AudioEngineWebRTC.setCallMute(callId, mute);
	}

	@Override
	public boolean getCallMuteStatus(int callId) {
		return AudioEngineWebRTC.getCallMuteStatus(callId);
	}

	@Override
	public void setLoudspeakerStatus(boolean loudspeaker) {
		// The loudspeaker setting takes no call id, so it applies to the audio engine as a whole.
		AudioEngineWebRTC.setLoudspeakerStatus(loudspeaker);
	}

	@Override
	public void setMuted(boolean enabled) {
		// No-op.
	}

	@Override
	public void setTunnelPort(int port) {
		// The tunnel port and IP are forwarded by separate calls, each on its own.
		PjSipManager.setTunnelPort(port);
	}

	@Override
	public void setTunnelIp(String ip) {
		PjSipManager.setTunnelIp(ip);
	}

	@Override
	public void setCodecPriority(String codecName, int priority, int mediaType) {
		PjSipManager.setCodecPriority(codecName, priority, mediaType);
	}

	@Override
	public int publishPresence(int status, String note) {
		// The int result from PjSipManager is returned unchanged. The presence methods below do
		// the same.
		return PjSipManager.publishPresence(status, note);
	}

	@Override
	public int subscribePresence(String uri, boolean subscribe) {
		return PjSipManager.subscribePresence(uri, subscribe);
	}

	@Override
	public int respondPresenceSubscription(String uri, boolean accept) {
		return PjSipManager.respondPresenceSubscription(uri, accept);
	}

	@Override
	public int subscribeToPresenceList(String listUri) {
		return PjSipManager.subscribeToPresenceList(listUri);
	}

	@Override
	public int unsubscribeFromPresenceList(String listUri) {
		return PjSipManager.unsubscribeFromPresenceList(listUri);
	}

	@Override
	public int getRegistrationState() {
		// The registration state comes straight from PjSipManager with no translation here.
		return PjSipManager.getRegistrationState();
	}

	@Override
	public void onNetworkChanged() {
		// Network change handling is left entirely to PjSipManager.
		PjSipManager.onNetworkChanged();
	}
}
