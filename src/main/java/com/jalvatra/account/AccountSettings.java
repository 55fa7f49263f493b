/*
 * Declares the accessors for one account's settings: registration, transport, security, media,
 * presence and call options. Most members are read-only; username, auto-answer, domain, auth name,
 * server and contact are the only values with setters here. getPortRange returns an IntPair whose
 * public min and max fields can be changed by callers.
 */
package com.jalvatra.account;

import com.jalvatra.sip.SipUri;

/**
 * Account settings
 */
public interface AccountSettings {
	boolean isAutoRegister();
	boolean isTlsVerify();
	boolean isKeepAlive();
	boolean isCompressed();
	boolean isDtmfInband();
	SipUri getRegistrar();	
	boolean isSecure();	
	String getUsername();
	void setUsername(String username);
	void setAutoAnswer(boolean autoAnswer);
	int getExpiry();
	void setDomain(String domain);
	String getAuthName();
	void setAuthName(String authName);	
	String getServer();
	void setServer(String server);
	String getContact();
	void setContact(String contact);	
	String getUserAgent();
	String getCodecs();
	int getMaxCalls();
	String getLabel();
	boolean isDebug();	
	String getNickname();
	String getCertificate();
	String getPrivateKey();	
	String getCallerId();
	boolean isVideoCapable();
	boolean isPresenceEnabled();
	boolean isRecording();
	boolean isHoldSupported();
	boolean isRetransmit();
	int getTimeout();
	int getRetryCount();
	IntPair getPortRange();
	int getSessionTimer();
	int getQualityLevel();
	boolean isDnsSrv();
	int getBitrate();
	int getKeepAliveInterval();
	String getDisplayName();

	boolean isRegistered();
	boolean isEnabled();
	String getProxy();
	String getRealm();
	boolean isSrtpEnabled();
	String getPassword();
	String getUserId();
	boolean isVoicemailEnabled();
	String getTransportName();
	boolean isStunEnabled();
	/**
	 * Unlike the other flags, this and getEchoCancel return a boxed Boolean, so an implementation
	 * may return null and unboxing it directly would throw.
	 */
	Boolean getVideoEnabled();
	Boolean getEchoCancel();
	String getOutboundProxy();
	int getLocalPort();
	int getRtpPort();
}
