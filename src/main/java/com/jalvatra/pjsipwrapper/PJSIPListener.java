/*
 * Callback contract for events coming up from the native SIP layer; PJSIPWrapper holds one
 * implementation and forwards each of its callbacks to the matching method, sometimes dropping or
 * converting arguments first.
 */
package com.jalvatra.pjsipwrapper;

public interface PJSIPListener {

    abstract void onCallIncoming(int callId, String remoteUri, boolean webCallHackEnabled);

    abstract void onCallRemoteVideoOffer(int callId);

    abstract void onMwi(String bodyText);

    abstract void onMessageReceived(String sender, String recipient, String firstLine, String body);

    /**
     * PJSIPWrapper fills index with the message recipient and body with the message id, so the
     * parameter names do not describe what arrives here.
     */
    abstract void onMessageSendStatus(String index, String body, int result);

    abstract void onCallState(int callId, int stateCode, int subCode, String reason);

    abstract void onRegState(int code, String reason);

    abstract void onAudioMediaState(int mediaIndex, int state);

    abstract void onVideoMediaState(int mediaIndex, int state);

    abstract void onPresence(String remoteUri, int status, String note);

    abstract void onPresenceSubscriptionRequest(String remoteUri);

    abstract void onRlmiNotify(String remoteUri, String body);

    abstract void onInfo(String sipMessage);

    abstract void onAccountsChanged();

}
