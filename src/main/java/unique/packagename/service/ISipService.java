/*
 * Declares the calls that a client can make on the service across a Binder boundary, and
 * SipServiceStub implements it on the receiving side by sending each incoming transaction to one
 * of these methods. Every method declares RemoteException, so callers must handle a failed
 * cross-process call even when the object turns out to be local. The methods are declared in the
 * same order as the transaction codes in SipServiceStub, from createAccount at the first code to
 * unsubscribeFromPresenceList at the last.
 */
package unique.packagename.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {
	public abstract void createAccount() throws RemoteException;
	public abstract void register() throws RemoteException;
	public abstract void unregister() throws RemoteException;
	public abstract void onNetworkChanged() throws RemoteException;
	public abstract void reapplySettings() throws RemoteException;
	public abstract int getAccountId() throws RemoteException;
	public abstract int getRegistrationState() throws RemoteException;
	/**
	 * The stub reads uri first and then each flag as an int, where any nonzero value means true,
	 * so the parameter order here fixes the order of values in the parcel.
	 */
	public abstract int dialWithOptions(String uri, boolean videoOffer,
			boolean secureOffer) throws RemoteException;
	public abstract int dialWithHeader(String uri, boolean videoOffer,
			String header) throws RemoteException;
	public abstract void hangup(int callId) throws RemoteException;
	public abstract void answer(int callId, boolean video) throws RemoteException;
	public abstract String getCallInfoStatistics(int callId) throws RemoteException;
	public abstract void reject(int callId) throws RemoteException;
	/**
	 * sendInfo and sendMessage return a boolean that the stub sends back as the int 1 or 0.
	 */
	public abstract boolean sendInfo(String message, String to,
			String contentType, String info) throws RemoteException;
	public abstract boolean sendMessage(String message, String to,
			String contentType, String subject, String messageId) throws RemoteException;
	public abstract void sendDtmf(int callId, String digits, int duration)
			throws RemoteException;
	public abstract void setHold(int callId, boolean hold)
			throws RemoteException;
	public abstract void setVideo(int callId, boolean video)
			throws RemoteException;
	public abstract void addToConference(int callId) throws RemoteException;
	public abstract void removeFromConference(int callId) throws RemoteException;
	public abstract void transferCall(int callId, String destination)
			throws RemoteException;
	public abstract void replaceCall(int callId, int otherCallId)
			throws RemoteException;
	/**
	 * The only method with a float result, written back with writeFloat.
	 */
	public abstract float getVolume(int device) throws RemoteException;
	public abstract void setCallMute(int callId, boolean mute)
			throws RemoteException;
	public abstract boolean getCallMuteStatus(int callId) throws RemoteException;
	public abstract void setLoudspeakerStatus(boolean loudspeaker) throws RemoteException;
	public abstract void setMuted(boolean value) throws RemoteException;
	public abstract void setTunnelPort(int port) throws RemoteException;
	public abstract void setTunnelIp(String ip) throws RemoteException;
	public abstract void setCodecPriority(String codecName, int priority, int mediaType)
			throws RemoteException;
	public abstract int publishPresence(int status, String note) throws RemoteException;
	public abstract int subscribePresence(String uri, boolean subscribe)
			throws RemoteException;
	public abstract int respondPresenceSubscription(String uri, boolean accept)
			throws RemoteException;
	public abstract int subscribeToPresenceList(String listUri) throws RemoteException;
	public abstract int unsubscribeFromPresenceList(String listUri) throws RemoteException;
}
