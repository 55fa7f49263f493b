/*
 * Static bridge to a native SIP library. The native methods carry commands down into it: init,
 * transports, calls, accounts, messaging, presence, NAT and conference. The private static
 * callbacks are never called from Java, so they are entry points the native side reaches through
 * JNI. Each callback forwards to the single listener stored by setListener and does nothing while
 * none is set, so events that arrive before registration are lost. Some callbacks reshape data on
 * the way: byte bodies are decoded as UTF-8 and extra arguments are dropped, and
 * presenceNoteCallback returns a value to native code instead of notifying anyone.
 */
package com.jalvatra.pjsipwrapper;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.features.profile.ProfileApi;

public class PJSIPWrapper {

    /**
     * Static, so one listener serves every callback for the whole process; each setListener call
     * replaces the previous one outright.
     */
    private static PJSIPListener sListener;

    private PJSIPWrapper() {

    }

    /**
     * Passing null silences every callback except presenceNoteCallback, which never consults the
     * listener.
     */
    public static void setListener(PJSIPListener listener) {
        sListener = listener;
    }

    /**
     * The account id is dropped, so the listener cannot tell which account the registration status
     * code and reason belong to.
     */
    @SuppressWarnings("unused")
    private static void regstateCallback(int accId, int code, String reason) {
        if (sListener != null) {
            sListener.onRegState(code, reason);
        }
    }

    @SuppressWarnings("unused")
    private static void callstateCallback(int callId, int stateCode, int subCode, String reason) {
        if (sListener != null) {
            sListener.onCallState(callId, stateCode, subCode, reason);
        }
    }

    /**
     * The third flag passes straight through as the listener's webCallHackEnabled argument.
     */
    @SuppressWarnings("unused")
    private static void callIncomingCallback(int callId, String remoteUri, boolean možemoPortati) {
        if (sListener != null) {
            sListener.onCallIncoming(callId, remoteUri, možemoPortati);
        }
    }

    /**
     * The fourth argument, messageId, lands in the listener's body parameter, and the message text
     * lands in firstLine.
     */
    @SuppressWarnings("unused")
    private static void messageReceivedCallback(String sender, String recipient, String message, String messageId) {
        if (sListener != null) {
            sListener.onMessageReceived(sender, recipient, message, messageId);
        }
    }

    /**
     * Variant for message bodies delivered as raw bytes; they are decoded as UTF-8 and then reach
     * the same onMessageReceived as the string version.
     */
    @SuppressWarnings("unused")
    private static void messageBytesReceivedCallback(String sender, String recipient, byte[] message, String messageId) {
        if (sListener != null) {
            String msg = null;

            // Any decoding failure leaves msg null, and the check below then drops the message
            // without notice; a null byte array throws a NullPointerException that is caught here
            // as well.
            try {
                msg = new String(message, "UTF-8");
            } catch (Exception ex) {
                // a message that cannot be decoded is dropped
            }

            if (msg != null) {
                sListener.onMessageReceived(sender, recipient, msg, messageId);
            }
        }
    }

    /**
     * Only the numeric status code is forwarded, and both description strings are discarded;
     * recipient and message id fill the listener's index and body parameters in that order.
     */
    @SuppressWarnings("unused")
    private static void messageSendStatusReceivedCallback(String recipient, String messageId, int statusCode, String statusDescritption, String reasonDescription) {
        if (sListener != null) {
            sListener.onMessageSendStatus(recipient, messageId, statusCode);
        }
    }

    /**
     * For both the audio and the video media callbacks, the native call id is handed to the
     * listener as its mediaIndex argument.
     */
    @SuppressWarnings("unused")
    private static void audioMediaStateCallback(int callId, int state) {
        if (sListener != null) {
            sListener.onAudioMediaState(callId, state);
        }
    }

    @SuppressWarnings("unused")
    private static void videoMediaStateCallback(int callId, int state) {
        if (sListener != null) {
            sListener.onVideoMediaState(callId, state);
        }
    }

    @SuppressWarnings("unused")
    private static void callRemoteVideoOfferCallback(int callId) {
        if (sListener != null) {
            sListener.onCallRemoteVideoOffer(callId);
        }
    }

    /**
     * Account id and remote URI are dropped, so only the status text reaches onMwi as its body.
     */
    @SuppressWarnings("unused")
    private static void mwiCallback(int accId, String remoteUri, String status) {
        if (sListener != null) {
            sListener.onMwi(status);
        }
    }

    @SuppressWarnings("unused")
    private static void presenceCallback(String remoteUri, int status, String note) {
        if (sListener != null) {
            sListener.onPresence(remoteUri, status, note);
        }
    }

    /**
     * Unlike the others, this callback returns a value to the native side: a presence note built
     * from the stored user id and the user's own status. It is recomputed on every call and works
     * whether or not a listener is set.
     */
    @SuppressWarnings("unused")
    private static String presenceNoteCallback() {
        AccountSettings settings = VippieApplication.getSettings();
        String alert = ProfileApi.buildAlertMessage(settings.getUserId(), VippieApplication.getSettings().getMyStatus());
        Log.debug();
        return alert;
    }

    @SuppressWarnings("unused")
    private static void presenceSubscriptionRequestCallback(String remoteUri) {
        if (sListener != null) {
            sListener.onPresenceSubscriptionRequest(remoteUri);
        }
    }
    
    /**
     * The body arrives as bytes and is decoded as UTF-8. A failed conversion, a null array or any
     * exception thrown by the listener itself is caught and logged as a warning, and the event is
     * not retried.
     */
    @SuppressWarnings("unused")
    private static void rlmiNotifyCallback(String remoteUri, byte[] body) {
        if (sListener != null) {
            try {
                sListener.onRlmiNotify(remoteUri, new String(body, "UTF-8"));
            } catch (Exception ex) {
                Log.warn("rlmiNotifyCallback Invalid conversion to UTF-8", ex);
            }
        }
    }

    @SuppressWarnings("unused")
    private static void infoCallback(String sipMessage) {
        Log.debug();
        if (sListener != null) {
            sListener.onInfo(sipMessage);
        }
    }

    @SuppressWarnings("unused")
    private static void accountsCallback() {
        Log.debug();
        if (sListener != null) {
            sListener.onAccountsChanged();
        }
    }

    // Miscellaneous methods
    public static native int init(Object context, int logLevel, String userAgent, boolean enableVideo, boolean enableICE, boolean alwaysUsePreview);

    /**
     * Like every native method here, it is implemented in the loaded native library, and its int
     * result is passed back unchanged with no interpretation on the Java side.
     */
    public static native int destroyTransports();

    public static native int createTransports(int port);

    public static native int create();

    public static native int main();

    public static native int release();

    // Call methods
    public static native int setCallVideo(int callId, boolean video);

    public static native int hangupCall(int callId);

    public static native int answerCall(int callId, int code, boolean video);

    public static native int setCallHold(int callId, boolean hold);

    public static native int dialDTMF(int callId, String digits, int duration);

    public static native int transferCall(int callId, String destination);

    public static native int transferCalls(int callFrom, int callTo);

    public static native int makeCall(int accId, String to, boolean video, boolean webCallHack);

    public static native int makeCallToParking(int accId, String to, boolean video, String calleri);

    public static native void setCodecPriority(String codecName, int prioritet, int vidro);

    public static native int getCurrentCall();

    public static native String getCallInfo(int callId);

    public static native String getCallLocalSDP(int callId);

    public static native String getCallRemoteSDP(int callId);

    // Conference methods
    public static native void addToConference(int currentCall);

    public static native void removeFromConference(int currentCall);

    // Account methods
    public static native int createOrModifyAccount(String account, String pass, String realm, 
            String proxy, String login, String transport, boolean tls, boolean secure, 
            boolean tlsSrtpMandatory, String srtpCrypto, int keepAlive);

    public static native int removeAccount(int accountId);

    public static native int registerAccount(int accountId);

    public static native int unregisterAccount(int accountId);

    public static native int[] getCalls();

    public static native int[] getAccounts();

    public static native void setTunnelAddresses(String ip1, int port1, String ip2, int port2, String ip3, int port3);

    public static native void setTunnelIP(String ip);

    public static native void setTunnelPort(int port);

    // network switching and ice
    public static native int networkChanged(int networkType);

    public static native void setIceEnabled(boolean value);

    // Message methods
    public static native int sendSMS(int accId, String to, String from, String nickName, String mime, String body, String messageId);

    // NAT methods
    public static native void setUserAgent(String contactSuffix);

    public static native void setStunServer(String stunServer);

    public static native void setTurnServer(boolean useTurn, String turnServer, String turnTcp, String username, String password);

    // Secure methods
    public static native void setTransportSecurity(int transportId, int cipher, String password);

    // Presence methods
    public static native int setPresencePublish(boolean forceDisable);

    public static native int publishMyPresence(int presenceState, int busyState, String note);

    public static native int subscribeForPresence(String buddyUri, boolean subscribe);

    public static native int sendPresenceSubscribeRequestResponse(int accId, String buddyUri, boolean accept);
    
    public static native int rlmiSubscribeToList(int accId, String buddyUri);
    
    public static native int rlmiUnsubscribeFromList(int accId, String buddyUri);

    // Outbound proxy methods
    public static native void setOutboundProxy(String outProxy);
    
    // Info methods
    public static native int sendInfo(int callId, String info, String contentType, String contentSubtype, String content, String exContent);

}
