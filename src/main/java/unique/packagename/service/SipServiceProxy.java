/*
 * Turns each ISipService call into a synchronous binder transaction on the binder it wraps. Every
 * method follows one pattern: take a request and a reply parcel from the pool, write the interface
 * token and then the arguments, call transact with that method's code from SipServiceStub, rethrow
 * any exception the remote side reported, read the result, and recycle both parcels. The wrapped
 * binder is the only state. The order of arguments and results is the wire format, and it has to
 * match what SipServiceStub reads and writes for the same code.
 */
package unique.packagename.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISipService for a binder of another process: each call is written into a parcel
 * in the order SipServiceStub.onTransact reads it.
 */
final class SipServiceProxy implements ISipService {
	/**
	 * writeInterfaceToken puts this at the head of every request, so it has to equal the
	 * descriptor the receiving stub expects for this interface.
	 */
	private static final String DESCRIPTOR = "unique.packagename.service.ISipService";
	/**
	 * The binder of the other process. Every transaction goes through it, and asBinder hands the
	 * same object back.
	 */
	private final IBinder remote;

	SipServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void createAccount() throws RemoteException {
		// Parcel.obtain takes a parcel from the platform pool, and the finally block gives both
		// back even when transact or readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token comes before any argument, because the receiving side reads it first.
			data.writeInterfaceToken(DESCRIPTOR);
			// Flag 0 makes this a two-way call, so transact blocks until the other process has run
			// the method and filled the reply.
			remote.transact(SipServiceStub.TRANSACTION_createAccount, data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply. For a method without a
			// result, this is how a remote failure reaches the caller.
			reply.readException();
		} finally {
			// A recycled parcel goes back to the pool and must not be touched again, so this runs
			// only after every read of the reply.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void register() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Each method uses its own code from SipServiceStub. Sharing a code with another
			// method would run the wrong method on the other side.
			remote.transact(SipServiceStub.TRANSACTION_register, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void unregister() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SipServiceStub.TRANSACTION_unregister, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onNetworkChanged() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SipServiceStub.TRANSACTION_onNetworkChanged, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void reapplySettings() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// reapplySettings sends no arguments, only the token.
			remote.transact(SipServiceStub.TRANSACTION_reapplySettings, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getAccountId() throws RemoteException {
		// The return inside the try block still runs the finally block, so both parcels are
		// recycled after the int is read.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SipServiceStub.TRANSACTION_getAccountId, data, reply, 0);
			reply.readException();
			// The result follows the no-exception header in the reply, so it can only be read
			// after readException.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getRegistrationState() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SipServiceStub.TRANSACTION_getRegistrationState, data, reply, 0);
			reply.readException();
			// Same layout as getAccountId: the header, then one int.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int dialWithOptions(String uri, boolean videoOffer, boolean secureOffer) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Arguments go in parameter order with the string first, e.g.
			// dialWithOptions("sip:100@h", true, false) writes the string, then 1, then 0.
			data.writeString(uri);
			// Booleans travel as ints, 1 for true and 0 for false, and the stub has to decode them
			// the same way.
			data.writeInt(videoOffer ? 1 : 0);
			data.writeInt(secureOffer ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_dialWithOptions, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int dialWithHeader(String uri, boolean videoOffer, String header) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(uri);
			data.writeInt(videoOffer ? 1 : 0);
			// Unlike dialWithOptions, the third value is a string, not an int, so the stub's read
			// order for this code must differ.
			data.writeString(header);
			remote.transact(SipServiceStub.TRANSACTION_dialWithHeader, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void hangup(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The ID is not checked here and is sent as given.
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_hangup, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void answer(int callId, boolean video) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// Two ints: the call ID, then 1 or 0 for video.
			data.writeInt(video ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_answer, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getCallInfoStatistics(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_getCallInfoStatistics, data, reply, 0);
			reply.readException();
			// readString returns null when the other side wrote a null string, so callers may
			// receive null.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void reject(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_reject, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean sendInfo(String message, String to, String contentType, String info) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Four strings in parameter order. Swapping two of them still compiles but hands the
			// stub the wrong values.
			data.writeString(message);
			data.writeString(to);
			data.writeString(contentType);
			data.writeString(info);
			remote.transact(SipServiceStub.TRANSACTION_sendInfo, data, reply, 0);
			reply.readException();
			// The stub answers with an int, and any non-zero value maps to true, e.g. 1 gives true
			// and 0 gives false.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean sendMessage(String message, String to, String contentType, String subject, String messageId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Five strings, message through messageId, in parameter order.
			data.writeString(message);
			data.writeString(to);
			data.writeString(contentType);
			data.writeString(subject);
			// messageId is last. Adding a parameter means adding the write here and the matching
			// read in the stub at the same position.
			data.writeString(messageId);
			remote.transact(SipServiceStub.TRANSACTION_sendMessage, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void sendDtmf(int callId, String digits, int duration) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// The layout is int, string, int: call ID, digits, duration.
			data.writeString(digits);
			data.writeInt(duration);
			remote.transact(SipServiceStub.TRANSACTION_sendDtmf, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setHold(int callId, boolean hold) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// hold travels as 1 or 0 after the call ID.
			data.writeInt(hold ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_setHold, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setVideo(int callId, boolean video) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			data.writeInt(video ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_setVideo, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void addToConference(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_addToConference, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeFromConference(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_removeFromConference, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void transferCall(int callId, String destination) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// The destination string follows the call ID, and no transport parameters are added on
			// this side.
			data.writeString(destination);
			remote.transact(SipServiceStub.TRANSACTION_transferCall, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void replaceCall(int callId, int otherCallId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// The two call IDs keep their parameter order, callId first, so the stub can tell the
			// call apart from the other call.
			data.writeInt(otherCallId);
			remote.transact(SipServiceStub.TRANSACTION_replaceCall, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public float getVolume(int device) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(device);
			remote.transact(SipServiceStub.TRANSACTION_getVolume, data, reply, 0);
			reply.readException();
			// A float result, so the stub must write it with writeFloat; reading an int's bytes as
			// a float would give a different number.
			return reply.readFloat();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCallMute(int callId, boolean mute) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			// mute travels as 1 or 0 after the call ID, the same as in setHold.
			data.writeInt(mute ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_setCallMute, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean getCallMuteStatus(int callId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(callId);
			remote.transact(SipServiceStub.TRANSACTION_getCallMuteStatus, data, reply, 0);
			reply.readException();
			// The mute status comes back as an int, and non-zero means true.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setLoudspeakerStatus(boolean loudspeaker) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Only one value is sent: 1 for loudspeaker on, 0 for off.
			data.writeInt(loudspeaker ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_setLoudspeakerStatus, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setMuted(boolean value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// value travels as 1 or 0, and the reply carries no result.
			data.writeInt(value ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_setMuted, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setTunnelPort(int port) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The port is sent as a plain int, with no range check here.
			data.writeInt(port);
			remote.transact(SipServiceStub.TRANSACTION_setTunnelPort, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setTunnelIp(String ip) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A null ip is written as a null string, which reads back as null on the other side.
			data.writeString(ip);
			remote.transact(SipServiceStub.TRANSACTION_setTunnelIp, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCodecPriority(String codecName, int priority, int mediaType) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The order is codec name, priority, media type, matching the parameter list.
			data.writeString(codecName);
			data.writeInt(priority);
			data.writeInt(mediaType);
			remote.transact(SipServiceStub.TRANSACTION_setCodecPriority, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int publishPresence(int status, String note) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The status goes as an int, then the note string, and the int result is the code the
			// service sends back.
			data.writeInt(status);
			data.writeString(note);
			remote.transact(SipServiceStub.TRANSACTION_publishPresence, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int subscribePresence(String uri, boolean subscribe) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(uri);
			// The URI, then 1 or 0 for subscribe.
			data.writeInt(subscribe ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_subscribePresence, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int respondPresenceSubscription(String uri, boolean accept) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(uri);
			// Same layout as subscribePresence, with the accept flag in place of the subscribe
			// flag.
			data.writeInt(accept ? 1 : 0);
			remote.transact(SipServiceStub.TRANSACTION_respondPresenceSubscription, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int subscribeToPresenceList(String listUri) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Only the list URI is written, and the int result is the code passed back from the
			// service.
			data.writeString(listUri);
			remote.transact(SipServiceStub.TRANSACTION_subscribeToPresenceList, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int unsubscribeFromPresenceList(String listUri) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Mirrors subscribeToPresenceList: only the URI is sent.
			data.writeString(listUri);
			remote.transact(SipServiceStub.TRANSACTION_unsubscribeFromPresenceList, data, reply, 0);
			reply.readException();
			// Read after readException, as in every method that returns a value.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
