/*
 * Runs queued call operations on one slot's background looper, turning each message code into a
 * call on the owning manager's sipCallsManager. msg.obj carries the SipCall; for DTMF and
 * transfers it carries an Object[] of two arguments, and booleans arrive in arg1. Every branch
 * catches and logs its own exceptions, so one failed operation does not stop the looper.
 * AsyncCallsManager itself sends only codes 1 to 5, so the other codes must be posted straight to
 * a slot's handler.
 */
package com.jalvatra.sip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

final class CallMessageHandler extends Handler {

    /**
     * Message codes; the values only need to be distinct within this handler.
     */
    public static final int MAKE_CALL = 1;
    public static final int END_CALL = 2;
    public static final int ACCEPT_CALL = 3;
    public static final int SET_CALL_HOLD = 4;
    public static final int SEND_CALL_VIDEO = 5;
    public static final int SEND_DTMF = 6;
    public static final int TRANSFER_CALL = 7;
    public static final int TRANSFER_CALL_TO_CALL = 8;

    /**
     * Slot whose looper runs this handler; it gives access to the owning manager and stores the
     * call index.
     */
    final CallSlot slot;

    public CallMessageHandler(final CallSlot slot, final Looper looper) {
        super (looper);
        this.slot = slot;
    }

    @Override
    public final void handleMessage (final Message msg) {
        super.handleMessage (msg);

        switch (msg.what) {

        case MAKE_CALL: {
            try {
                final SipCall call = (SipCall) msg.obj;
                // A returned index of -1 means no index, and the slot keeps its previous value,
                // which starts at -1.
                final int callIndex = this.slot.owner.sipCallsManager.handleMakeCall(call);
                if (-1 != callIndex) {
                    this.slot.callIndex = callIndex;
                }
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - makeCall: ").append(e);
                com.jalvatra.util.Log.warn();
                // After a failed dial, any other MAKE_CALL messages still pending for this peer
                // are discarded instead of being attempted.
                this.slot.getHandler().removeMessages(MAKE_CALL);
            }
            break;
        }

        case END_CALL: {
            try{
                final SipCall call = (SipCall) msg.obj;
                this.slot.owner.sipCallsManager.handleEndCall(call);
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - endCall: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case ACCEPT_CALL: {
            try	{
                final SipCall call = (SipCall) msg.obj;
                // Only arg1 equal to 1 means accept; any other value passes false.
                final boolean accept = (msg.arg1 == 1);
                this.slot.owner.sipCallsManager.handleAcceptCall(call, accept);
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - acceptCall: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case SET_CALL_HOLD: {
            try {
                final SipCall call = (SipCall) msg.obj;
                // Only arg1 equal to 1 passes true; any other value passes false.
                final boolean hold = (msg.arg1 == 1);
                this.slot.owner.sipCallsManager.handleSetCallHold(call, hold);
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - setCallHold: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case SEND_CALL_VIDEO: {
            try	{
                final SipCall call = (SipCall) msg.obj;
                final AbstractSipCallsManager manager = this.slot.owner.sipCallsManager;
                String.format("AbstractSipCallsManager - handleSetCallVideo call: %s",call);
                com.jalvatra.util.Log.debug();
                try {
                    // Hands the call to the manager's declineCall. An error there is logged by the
                    // inner catch, while a bad msg.obj is caught by the outer one.
                    manager.declineCall(call);
                } catch (final Exception e) {
                    new StringBuilder().append("AbstractSipCallsManager set video error: ").append(e);
                    com.jalvatra.util.Log.warn();
                }
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - setVideo: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case SEND_DTMF: {
            try {
                // Expects obj as Object[]{SipCall, String digits}; any other shape throws a cast
                // or index error into the outer catch.
                final Object[] args = (Object[]) msg.obj;
                final SipCall call = (SipCall) args[0];
                final String digits = (String) args[1];
                final AbstractSipCallsManager manager = this.slot.owner.sipCallsManager;
                String.format("AbstractSipCallsManager - handleSendDTFM digits: %s call: %s", digits, call);
                com.jalvatra.util.Log.debug();
                try {
                    manager.sendDtmfTone(call, digits);
                } catch (final Exception e) {
                    new StringBuilder().append("AbstractSipCallsManager send dtmf error: ").append(e);
                    com.jalvatra.util.Log.warn();
                }
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - sendDTMF: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case TRANSFER_CALL: {
            try {
                final Object[] args = (Object[]) msg.obj;
                final SipCall call = (SipCall) args[0];
                final SipUri uri = (SipUri) args[1];
                final AbstractSipCallsManager manager = this.slot.owner.sipCallsManager;
                String.format("AbstractSipCallsManager - handleTransferCall uri: %s call: %s", uri, call);
                com.jalvatra.util.Log.debug();
                // checkThread only logs on a thread mismatch, so the transfer goes ahead either
                // way.
                manager.executor.checkThread("handleTransferCall");
                try {
                    manager.transferCallTo(call, uri);
                    String.format("AbstractSipCallsManager onCallTransferred:%s uri:%s", call, uri);
                    com.jalvatra.util.Log.debug();
                    // Listeners hear onCallRedirected only after transferCallTo returns without
                    // throwing.
                    for (final SipEventListener listener : manager.listeners) {
                        listener.onCallRedirected(call, uri);
                    }
                } catch (final Exception e) {
                    new StringBuilder().append("AbstractSipCallsManager transfer call error: ").append(e);
                    com.jalvatra.util.Log.warn();
                }
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - handleTransferCall: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }

        case TRANSFER_CALL_TO_CALL: {
            try {
                // Expects obj as Object[]{SipCall, SipCall}, and the first call is joined with the
                // second.
                final Object[] args = (Object[]) msg.obj;
                final SipCall call = (SipCall) args[0];
                final SipCall otherCall = (SipCall) args[1];
                final AbstractSipCallsManager manager = this.slot.owner.sipCallsManager;
                String.format("AbstractSipCallsManager - handleTransferCall call1: %s call2: %s", call, otherCall);
                com.jalvatra.util.Log.debug();
                manager.executor.checkThread("handleTransferCall");
                try {
                    manager.joinCalls(call, otherCall);
                    String.format("AbstractSipCallsManager onCallTransferred:%s call2:%s", call, otherCall);
                    com.jalvatra.util.Log.debug();
                    // onCallReplaced is reported to each listener only when joinCalls succeeds.
                    for (final SipEventListener listener : manager.listeners) {
                        listener.onCallReplaced(call, otherCall);
                    }
                } catch (final Exception e) {
                    new StringBuilder().append("AbstractSipCallsManager transfer call error: ").append(e);
                    com.jalvatra.util.Log.warn();
                }
            } catch (final Exception e) {
                new StringBuilder().append("AsyncCallHandler - handleTransferCall: ").append(e);
                com.jalvatra.util.Log.warn();
            }
            break;
        }
        // Unknown codes are ignored.
        default:
            break;
        }
    }
}
