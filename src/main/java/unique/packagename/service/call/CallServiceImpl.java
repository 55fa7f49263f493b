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

	/**
	 * Answers the call; any SipException reaches the binder caller as a RemoteException with no
	 * message.
	 */
	@Override
	public void answer(int callId, boolean video) throws RemoteException {
		try {
			SipManager2.answer(callId, video);
		} catch (SipException e) {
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

	/**
	 * Places a call and returns its id, or -1 if SipManager throws; the error is logged, not
	 * rethrown.
	 */
	@Override
	public int dialWithOptions(String uri, boolean videoOffer, boolean secureOffer) {
		int callId = -1;
		try {
			callId = SipManager2.makeCall(uri, videoOffer, secureOffer);
		} catch (SipException e) {
			Log.info(e);
		}
		return callId;
	}
	
	/**
	 * Places a parking call carrying the star10 header; returns -1 on SipException, as
	 * dialWithOptions does.
	 */
	@Override
	public int dialWithHeader(String uri, boolean videoOffer, String star10Header) {
		int callId = -1;
		try {
			callId = SipManager2.makeParkingCall(uri, videoOffer, star10Header);
		} catch (SipException e) {
			Log.info(e);
		}
		return callId;
	}

	/**
	 * Rejects the call; failure surfaces as RemoteException.
	 */
	@Override
	public void reject(int callId) throws RemoteException {
		try {
			SipManager2.reject(callId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void reapplySettings() {
		SipManager2.reapplySettings();
	}

	/**
	 * Hangs up the call; failure surfaces as RemoteException.
	 */
	@Override
	public void hangup(int callId) throws RemoteException {
		try {
			SipManager2.hangup(callId);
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
			SipManager2.createAccount();
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void register() throws RemoteException {
		try {
			SipManager2.register();
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void unregister() {
		SipManager2.unregister();
	}

	/**
	 * Returns the account id from SipManager, not a state code.
	 */
	@Override
	public int getAccountId() {
		return SipManager2.getAccountId();
	}

	@Override
	public void sendDtmf(int callId, String digits, int duration)
			throws RemoteException {
		try {
			SipManager2.sendDtmf(callId, digits, duration);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * Sends an INFO request; returns false only when a SipException was thrown and logged.
	 */
	@Override
	public boolean sendInfo(String message, String to, String contentType,
			String info) {
		try {
			SipManager2.sendInfo(message, to, contentType, info);
			return true;
		} catch (SipException e) {
			Log.info(e);
			return false;
		}
	}

	/**
	 * Sends a message; returns false only when a SipException was thrown and logged.
	 */
	@Override
	public boolean sendMessage(String message, String to,
			String contentType, String subject, String messageId) {
		try {
			SipManager2.sendMessage(message, to, contentType, subject, messageId);
			return true;
		} catch (SipException e) {
			Log.info(e);
			return false;
		}
	}

	@Override
	public void setHold(int callId, boolean hold) throws RemoteException {
		try {
			SipManager2.setHold(callId, hold);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void setVideo(int callId, boolean video) throws RemoteException {
		try {
			SipManager2.setVideo(callId, video);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	@Override
	public void addToConference(int callId) {
		SipManager2.addToConference(callId);
	}

	@Override
	public void removeFromConference(int callId) {
		SipManager2.removeFromConference(callId);
	}

	@Override
	public void transferCall(int callId, String destination) throws RemoteException {
		try {
			SipManager2.transferCall(callId, destination);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * Replaces callId with otherCallId; failure surfaces as RemoteException.
	 */
	@Override
	public void replaceCall(int callId, int otherCallId) throws RemoteException {
		try {
			SipManager2.replaceCall(callId, otherCallId);
		} catch (SipException e) {
			throw new RemoteException();
		}
	}

	/**
	 * Mute is applied per call in the audio engine, not through SipManager.
	 */
	@Override
	public void setCallMute(int callId, boolean mute) {
		AudioEngineWebRTC.setCallMute(callId, mute);
	}

	@Override
	public boolean getCallMuteStatus(int callId) {
		return AudioEngineWebRTC.getCallMuteStatus(callId);
	}

	@Override
	public void setLoudspeakerStatus(boolean loudspeaker) {
		AudioEngineWebRTC.setLoudspeakerStatus(loudspeaker);
	}

	@Override
	public void setMuted(boolean enabled) {
		// No-op.
	}

	@Override
	public void setTunnelPort(int port) {
		SipManager2.setTunnelPort(port);
	}

	@Override
	public void setTunnelIp(String ip) {
		SipManager2.setTunnelIp(ip);
	}

	@Override
	public void setCodecPriority(String codecName, int priority, int mediaType) {
		SipManager2.setCodecPriority(codecName, priority, mediaType);
	}

	/**
	 * Presence calls pass SipManager's int result through unchanged.
	 */
	@Override
	public int publishPresence(int status, String note) {
		return SipManager2.publishPresence(status, note);
	}

	@Override
	public int subscribePresence(String uri, boolean subscribe) {
		return SipManager2.subscribePresence(uri, subscribe);
	}

	@Override
	public int respondPresenceSubscription(String uri, boolean accept) {
		return SipManager2.respondPresenceSubscription(uri, accept);
	}

	@Override
	public int subscribeToPresenceList(String listUri) {
		return SipManager2.subscribeToPresenceList(listUri);
	}

	@Override
	public int unsubscribeFromPresenceList(String listUri) {
		return SipManager2.unsubscribeFromPresenceList(listUri);
	}

	@Override
	public int getRegistrationState() {
		return SipManager2.getRegistrationState();
	}

	@Override
	public void onNetworkChanged() {
		SipManager2.onNetworkChanged();
	}
}
