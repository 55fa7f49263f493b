/*
 * Receives calls from other processes through Binder and passes each one to the abstract
 * ISipService methods that a subclass implements. The constructor attaches this object under
 * DESCRIPTOR, so asInterface called in the same process returns the object itself, while a binder
 * from elsewhere is wrapped in SipServiceProxy. onTransact switches on the transaction code,
 * checks the interface token, reads the arguments from the parcel in parameter order, calls the
 * method, then writes a no-exception marker and any result to the reply. Codes it does not handle
 * fall through to Binder's default handling.
 */
package unique.packagename.service;

import android.os.Binder;
import android.os.IBinder;

public abstract class SipServiceStub extends Binder implements ISipService {
	/**
	 * The token that INTERFACE_TRANSACTION writes and that enforceInterface checks in each case; a
	 * caller that wrote a different string is rejected before any argument is read.
	 */
	private static final String DESCRIPTOR = "unique.packagename.service.ISipService";

	public SipServiceStub() {
		// Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
		// find it when the caller is in the same process.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Casts the binder into an ISipService interface, creating a proxy
	 * when it is not a local object.
	 * 
	 */
	public static unique.packagename.service.ISipService asInterface(
			android.os.IBinder obj) {
		// A null binder yields null rather than a proxy, so callers must check the result before
		// use.
		if ((obj == null)) {
			return null;
		}
		// queryLocalInterface returns the attached object only when the binder lives in this
		// process and was attached under the same descriptor; for a remote binder it returns null.
		android.os.IInterface iin = (android.os.IInterface) obj
				.queryLocalInterface(DESCRIPTOR);
		// The instanceof test also covers an object attached under this descriptor that does not
		// implement ISipService; such an object falls through to the proxy branch.
		if (((iin != null) && (iin instanceof unique.packagename.service.ISipService))) {
			return ((unique.packagename.service.ISipService) iin);
		}
		return new unique.packagename.service.SipServiceProxy(obj);
	}

	/**
	 * Returning this makes the stub its own binder, so handing it to another process gives that
	 * process a reference whose calls arrive in onTransact.
	 */
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws android.os.RemoteException {
		// Each case must read arguments in the same order and with the same types that the sending
		// side wrote; one mismatch shifts every later read in that parcel.
		switch (code) {
			// Answered without enforceInterface, because this code asks for the descriptor itself
			// instead of carrying one.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_createAccount: {
				// The token sits at the front of the parcel, so it is checked before any read;
				// reading first would take the token as an argument.
				data.enforceInterface(DESCRIPTOR);
				this.createAccount();
				// Void calls write only the no-exception marker; if the method throws, this line
				// never runs and the exception leaves onTransact.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_register: {
				data.enforceInterface(DESCRIPTOR);
				this.register();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {
				data.enforceInterface(DESCRIPTOR);
				this.unregister();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onNetworkChanged: {
				data.enforceInterface(DESCRIPTOR);
				this.onNetworkChanged();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_reapplySettings: {
				data.enforceInterface(DESCRIPTOR);
				this.reapplySettings();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAccountId: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getAccountId();
				reply.writeNoException();
				// The no-exception marker must come before the result, since the reader checks for
				// an exception before reading the value.
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getRegistrationState: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getRegistrationState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_dialWithOptions: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _arg1;
				// Booleans travel as ints: 0 is false and any other value, for example 1 or -1, is
				// true.
				_arg1 = (0 != data.readInt());
				boolean _arg2;
				_arg2 = (0 != data.readInt());
				int _result = this.dialWithOptions(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_dialWithHeader: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				// The third argument here is a string, unlike the int flag in dialWithOptions, so
				// the two dial calls have different parcel layouts.
				String _arg2 = data.readString();
				int _result = this.dialWithHeader(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_hangup: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.hangup(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_answer: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				this.answer(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCallInfoStatistics: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _result = this.getCallInfoStatistics(_arg0);
				reply.writeNoException();
				// writeString accepts null, so a null statistics string reaches the caller as
				// null.
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_reject: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.reject(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				boolean _result = this.sendInfo(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				// A boolean result goes back as 1 for true and 0 for false, which the nonzero rule
				// used for arguments reads correctly.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_sendMessage: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				boolean _result = this.sendMessage(_arg0, _arg1, _arg2,
						_arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_sendDtmf: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// The digits arrive as one string between the call id and the duration.
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				this.sendDtmf(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setHold: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				this.setHold(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setVideo: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				this.setVideo(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addToConference: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.addToConference(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeFromConference: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.removeFromConference(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_transferCall: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				this.transferCall(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_replaceCall: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				// Both ids are plain ints read in order: the first becomes callId and the second
				// otherCallId, so swapping them on either side would silently change which call is
				// replaced.
				int _arg1 = data.readInt();
				this.replaceCall(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getVolume: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				float _result = this.getVolume(_arg0);
				reply.writeNoException();
				// This is the only float in the reply protocol, so the reader must use readFloat
				// for this code.
				reply.writeFloat(_result);
				return true;
			}
			case TRANSACTION_setCallMute: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				this.setCallMute(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCallMuteStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _result = this.getCallMuteStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setLoudspeakerStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				// A single boolean argument, decoded with the same nonzero rule as the others.
				_arg0 = (0 != data.readInt());
				this.setLoudspeakerStatus(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setMuted: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.setMuted(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTunnelPort: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setTunnelPort(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTunnelIp: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.setTunnelIp(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCodecPriority: {
				data.enforceInterface(DESCRIPTOR);
				// The codec name comes first, then priority and mediaType as two ints in that
				// order; because both are ints, swapping them would go unnoticed at run time.
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				this.setCodecPriority(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_publishPresence: {
				data.enforceInterface(DESCRIPTOR);
				// status is read as an int before the note string.
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				int _result = this.publishPresence(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_subscribePresence: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				int _result = this.subscribePresence(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_respondPresenceSubscription: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				int _result = this.respondPresenceSubscription(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_subscribeToPresenceList: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = this.subscribeToPresenceList(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_unsubscribeFromPresenceList: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = this.unsubscribeFromPresenceList(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
		}
		// Any code not matched above, including system codes other than INTERFACE_TRANSACTION,
		// goes to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are consecutive from FIRST_CALL_TRANSACTION, which is 1. So createAccount is 1 and
	 * unsubscribeFromPresenceList is 1 + 34 = 35. Inserting or reordering a code renumbers every
	 * later call, and clients built with the old numbers would invoke the wrong method.
	 */
	static final int TRANSACTION_createAccount = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_onNetworkChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_reapplySettings = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_getAccountId = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_getRegistrationState = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_dialWithOptions = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_dialWithHeader = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_hangup = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_answer = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_getCallInfoStatistics = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_reject = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_sendInfo = IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 14;
	static final int TRANSACTION_sendDtmf = IBinder.FIRST_CALL_TRANSACTION + 15;
	static final int TRANSACTION_setHold = IBinder.FIRST_CALL_TRANSACTION + 16;
	static final int TRANSACTION_setVideo = IBinder.FIRST_CALL_TRANSACTION + 17;
	static final int TRANSACTION_addToConference = IBinder.FIRST_CALL_TRANSACTION + 18;
	static final int TRANSACTION_removeFromConference = IBinder.FIRST_CALL_TRANSACTION + 19;
	static final int TRANSACTION_transferCall = IBinder.FIRST_CALL_TRANSACTION + 20;
	static final int TRANSACTION_replaceCall = IBinder.FIRST_CALL_TRANSACTION + 21;
	static final int TRANSACTION_getVolume = IBinder.FIRST_CALL_TRANSACTION + 22;
	static final int TRANSACTION_setCallMute = IBinder.FIRST_CALL_TRANSACTION + 23;
	static final int TRANSACTION_getCallMuteStatus = IBinder.FIRST_CALL_TRANSACTION + 24;
	static final int TRANSACTION_setLoudspeakerStatus = IBinder.FIRST_CALL_TRANSACTION + 25;
	static final int TRANSACTION_setMuted = IBinder.FIRST_CALL_TRANSACTION + 26;
	static final int TRANSACTION_setTunnelPort = IBinder.FIRST_CALL_TRANSACTION + 27;
	static final int TRANSACTION_setTunnelIp = IBinder.FIRST_CALL_TRANSACTION + 28;
	static final int TRANSACTION_setCodecPriority = IBinder.FIRST_CALL_TRANSACTION + 29;
	static final int TRANSACTION_publishPresence = IBinder.FIRST_CALL_TRANSACTION + 30;
	static final int TRANSACTION_subscribePresence = IBinder.FIRST_CALL_TRANSACTION + 31;
	static final int TRANSACTION_respondPresenceSubscription = IBinder.FIRST_CALL_TRANSACTION + 32;
	static final int TRANSACTION_subscribeToPresenceList = IBinder.FIRST_CALL_TRANSACTION + 33;
	/**
	 * This is the last code in use; a method added at the end would take FIRST_CALL_TRANSACTION +
	 * 35, or 36, and leave every earlier code unchanged.
	 */
	static final int TRANSACTION_unsubscribeFromPresenceList = IBinder.FIRST_CALL_TRANSACTION + 34;
}
