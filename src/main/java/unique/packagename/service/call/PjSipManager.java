package unique.packagename.service.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.account.TransportNames;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.registration.DeviceIdentity;
import unique.packagename.settings.AppSettings;
import unique.packagename.util.DeviceUtils;

/**
 * An interface to PJSIP module.
 */
public final class PjSipManager
{
	/**
	 * Broadcast event: PJSIP registration state has changed
	 */
	public static final String INTENT_REGSTATE_CHANGED = "com.rcs.tamaapp.REGSTATE_CHANGED";
	/**
	 * Extra with this intent contains PJSIP registration state
	 */
	public static final String EXTRA_REGSTATE = "EXTRA_REGSTATE";
	/**
	 * Bundle extra containing additional information about new registration state
	 */
	public static final String EXTRA_REGSTATE_INFO = "EXTRA_REGSTATE_INFO";

	/**
	 * Broadcast event: incoming call detected
	 */
	public static final String INTENT_INCOMING_CALL = "com.rcs.tamaapp.INCOMING_CALL";
	/**
	 * Extra with this intent contains URI of the calling party
	 */
	public static final String EXTRA_URI = "EXTRA_URI";

	/**
	 * Broadcast event: call state updated
	 */
	public static final String INTENT_CALLSTATE_CHANGED = "com.rcs.tamaapp.CALLSTATE_CHANGED";
	/**
	 * Extra with this intent contains state of the call
	 */
	public static final String EXTRA_CALLSTATE = "EXTRA_CALLSTATE";
	/**
	 * Extra with this intent contains result code associated with the latest state change
	 */
	public static final String EXTRA_STATUS = "EXTRA_STATUS";
	/**
	 * Extra with this intent contains additional information associated with the latest state change
	 */
	public static final String EXTRA_STATUS_INFO = "EXTRA_STATUS_INFO";

	/**
	 * Broadcast event: back channel message received
	 */
	public static final String INTENT_MESSAGE_RECEIVED = "com.rcs.tamaapp.MESSAGE_RECEIVED";
	/**
	 * Extra with this intent contains URL of the message sender
	 */
	public static final String EXTRA_MESSAGE_FROM = "EXTRA_MESSAGE_FROM";
	/**
	 * Extra with this intent contains Content-type of the message
	 */
	public static final String EXTRA_CONTENT_TYPE = "EXTRA_CONTENT_TYPE";
	/**
	 * Extra with this intent contains body of the message
	 */
	public static final String EXTRA_MESSAGE_BODY = "EXTRA_MESSAGE_BODY";
	/**
	 * Extra with this intent contains ID of the message
	 */
	public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";

	/**
	 * Broadcasted when a state of the media in call changes
	 */
	public static final String INTENT_MEDIASTATE_CHANGED = "com.rcs.tamaapp.MEDIASTATE_CHANGED";
	/**
	 * Extra containing state of the media in associated call
	 */
	public static final String EXTRA_AUDIO_MEDIA_STATE = "EXTRA_AUDIO_MEDIA_STATE";

	/**
	 * Broadcasted when remote party offers to change call mode
	 */
	public static final String INTENT_VIDEOMODE_CHANGED = "com.rcs.tamaapp.VIDEOMODE_CHANGED";
	/**
	 * Extra containing true if remote party wants to have the call in video mode
	 */
	public static final String EXTRA_IS_VIDEO_CALL_REQUESTED = "EXTRA_IS_VIDEO_CALL_REQUESTED";

	/**
	 * Broadcasted when remote party requests to enter video stream.
	 */
	public static final String INTENT_REMOTE_VIDEO_OFFER = "com.rcs.tamaapp.INTENT_REMOTE_VIDEO_OFFER";

	/**
	 * Extra containing ID of the call that broadcast event speaks about
	 */
	public static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";

	/**
	 * Broadcast event: message waiting indication received.
	 */
	public static final String INTENT_MWI = "com.rcs.tamaapp.MWI";	

	/**
	 * Broadcast event: send status of an outgoing message
	 */
	public static final String INTENT_MESSAGE_SEND_STATUS = "com.rcs.tamaapp.MESSAGE_SEND_STATUS";
	/**
	 * Extra with this intent contains recipient of the message
	 */
	public static final String EXTRA_MESSAGE_TO = "EXTRA_MESSAGE_TO";

	/**
	 * Extra with this intent contains confirmation ID of the message
	 */
	public static final String EXTRA_MESSAGE_CONFIRMATION_ID = "EXTRA_MESSAGE_CONFIRMATION_ID";

	/**
	 * Broadcast event: presence status received
	 */
	public static final String INTENT_SIP_PRESENCE = "com.rcs.tamaapp.SIP_PRESENCE";

	/**
	 * Broadcast event: remote party requests presence subscription
	 */
	public static final String INTENT_SIP_PRESENCE_SUBSCRIPTION_REQUEST = "com.rcs.tamaapp.SIP_PRESENCE_SUBSCRIPTION_REQUEST";

	/**
	 * Broadcast event: presence list notification received
	 */
	public static final String INTENT_SIP_PRESENCE_NOTIFY = "com.rcs.tamaapp.SIP_PRESENCE_NOTIFY";

	/**
	 * Extra with this intent contains body of the notification
	 */
	public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

	/**
	 * Broadcast event: SIP INFO message received
	 */
	public static final String INTENT_SIP_INFO_MSG = "com.rcs.tamaapp.SIP_INFO_MSG";

	/**
	 * Extra with this intent contains body of the SIP INFO message
	 */
	public static final String EXTRA_SIP_INFO_BODY = "EXTRA_SIP_INFO_BODY";

	/**
	 * Broadcast event: accounts of the stack changed
	 */
	public static final String INTENT_SIP_ACOUNTS_MSG = "com.rcs.tamaapp.SIP_ACOUNTS_MSG";

	/**
	 * Shared by every static method. While it is null, sendBroadcastIntent drops intents. start
	 * reads it for the app name and the ZRTP file path, so setContext must run before start.
	 */
	protected static Context context;
	/**
	 * ID of the <i>SIP account</i> that underlying PJSIP module is configured to use
	 */
	private static int accountId = -1;

	/**
	 * Registration state of the <i>SIP account</i> that underlying PJSIP module is configured to use
	 */
	static int registrationState;

	/**
	 * These fields are cached by createAccount and read by getLocalUri, so they describe the
	 * account from the last createAccount call.
	 */
	private static String serverHost;
	private static String userName;
	private static String displayName;
	private static String authUserName;
	private static int serverPort;
	/**
	 * Set by start and read by applyTransport. Every URI built after start carries the matching
	 * transport parameters.
	 */
	private static int transportMode;
	/**
	 * True only after both PJSIPWrapper.init and PJSIPWrapper.main have returned 0. stop clears it
	 * first. While it is false, almost every entry point only logs and returns.
	 */
	private static boolean initialized;

	/**
	 * setPackage limits delivery to receivers in this application's own package.
	 */
	static void sendBroadcastIntent(Intent intent)
	{
		if (context != null) {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public static void setContext(Context context) {
		PjSipManager.context = context;
	}

	public static int createStack()
	{
		return PJSIPWrapper.create();
	}

	/** 
	 * Starts work of underlying PJSIP stack. When successful, creates <i>SIP account</i> configured
	 * for instance of the <tt>PJSIPWrapper</tt> class.
	 * 
	 * @param context The context that will be used for obtaining application settings
	 * 
	 * @throws SipException in case of errors (initialization failures and so on)
	 */
	public synchronized static void start(Context context) throws SipException {        
		// If init or main fails, the exception leaves initialized false, so the manager still
		// counts as not started.
		AppSettings settings = VippieApplication.getSettings();
		int transport = settings.getTransport();
		final String transportMessage = "SipService: Transport mode: " + TransportNames.transportName(transport);
		Log.trace();
		// Stored before any URI is built so that applyTransport sees the configured transport.
		PjSipManager.transportMode = transport;

		final boolean useSrtp = settings.isSrtpEnabled();
		final boolean useVideo = settings.isVideoEnabled();

		// Push is enabled only when video is enabled in the settings.
		if (useVideo) {
			VippieApplication.enablePush();
		}

		String srvRecordsDomain = null;

		final String initMessage = "PJSIPManager.init: transport=" + TransportNames.transportName(transport) + " ,srvRecordsDomain=" + srvRecordsDomain;
		Log.debug();

		// The listener is installed before init and main, so any event the stack raises while
		// starting already has a receiver.
		PJSIPWrapper.setListener(new SipEventBroadcaster());

		applySettings(settings);

		// The form is "<app name>/<app version> (Android <release>)<model>". There is no separator
		// between ")" and the model.
		final String fullName = PjSipManager.context.getString(R.string.app_name) + "/" + DeviceUtils.getAppVersion() + " (Android " + android.os.Build.VERSION.RELEASE + ")" + Build.MODEL;
		Log.debug();
		PJSIPWrapper.setUserAgent(fullName);

		// 0 means none, 1 SRTP optional, 2 SRTP required and 3 ZRTP. Any other value is logged as
		// "Unknown" but still passed to the stack unchanged.
		final int transportStreamEncryptionMode = settings.getMediaEncryptionMode();

		final String encryptionName;
		switch (transportStreamEncryptionMode)
		{
		case 0:
			encryptionName = "NONE";
			break;

		case 1:
			encryptionName = "SRTP_OPTIONAL";
			break;

		case 2:
			encryptionName = "SRTP_REQUIRED";
			break;

		case 3:
			encryptionName = "ZRTP";
			break;

		default:
			encryptionName = "Unknown";
			break;
		}

		final String message = String.format(
				"PJSIPManager.security transport stream encription: %s, secureSignalMode: %d",
				encryptionName,
				1);

		Log.debug();

		// The second argument is fixed at 1. The ZRTP file path is resolved only for mode 3; every
		// other mode gets an empty string.
		PJSIPWrapper.setTransportSecurity(
				transportStreamEncryptionMode, 
				1, // neglisible
				// mode 3 is ZRTP
				(transportStreamEncryptionMode == 3) ?
						settings.getZrtpFile(PjSipManager.context).getAbsolutePath() : "");

		// This uses the method's context parameter, while the name and ZRTP lookups above use the
		// static PjSipManager.context. The two can differ.
		int status = PJSIPWrapper.init(
				context, // context 
				transport,
				srvRecordsDomain,
				useSrtp,
				useVideo, 
				true); // muteUntilRegisterDone

		if (status != 0) {
			throw new SipException("PJSIPWrapper.init: " + status);
		}

		// main runs only after init returned 0. A non-zero status from either call stops start
		// before initialized is set.
		status = PJSIPWrapper.main();

		if (status != 0) {
			PJSIPWrapper.release();
			PJSIPWrapper.setListener(null);
			throw new SipException("PJSIPWrapper.main(): " + status);
		}

		// Set last, so a start that threw part-way never counts as initialized.
		initialized = true;
	}

	/**
	 * Applies new configuration to already running PJSIP stack. This method is intended
	 * to be used when there is no need in restarting entire stack.
	 * 
	 * @param settings new application settings
	 */
	private static void applySettings(AppSettings settings)
	{
		settings.getHost();

		// Outbound proxy is not set, here it is handled
		String outboundProxyHost = null;
		// A blank proxy is passed to the stack as null. A host without "sip:" gets the prefix plus
		// transport parameters, e.g. "host" over TCP becomes "sip:host;lr;transport=tcp". A value
		// that already starts with "sip:" is passed unchanged.
		if(isBlank(outboundProxyHost)){
			outboundProxyHost = null;
		}
		else
		{
			if (!outboundProxyHost.startsWith("sip:")) {
				outboundProxyHost = applyTransport("sip:" + outboundProxyHost);
			}
		}

		Log.debug();
		PJSIPWrapper.setOutboundProxy(outboundProxyHost);

		String stunHost = settings.getStunHost();
		// Mode 1 uses the SIP server host as the STUN server and mode 2 keeps the configured STUN
		// host. Mode 0, or any other value, disables STUN.
		switch(settings.getConnectionMode())
		{
		case 1:
			stunHost = settings.getServerHost();
			break;

		case 2:
			break;

		case 0:
		default:
			stunHost = null;
			break;
		}

		// An empty host is also sent as null.
		stunHost = isBlank(stunHost) ? null : stunHost;

		Log.debug();
		PJSIPWrapper.setStunServer(stunHost);

		Log.debug();
		// ICE is always enabled; no setting turns it off.
		PJSIPWrapper.setIceEnabled(true);

		boolean turnEnabled = settings.isTurnEnabled();

		// setTurnServer is called only when TURN is enabled, so it is never called with false.
		if(turnEnabled){
			String turnServer = settings.getTurnServer();
			String turnRealm = settings.getTurnRealm();
			String turnTsername = settings.getTurnUsername();
			String turnPassword = settings.getTurnPassword();

			String.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",
					turnEnabled,turnServer,turnRealm,turnTsername,turnPassword);
			Log.debug();
			PJSIPWrapper.setTurnServer(turnEnabled, turnServer, turnRealm, turnTsername, turnPassword);
		}
	}

	/**
	 * Terminates work of the running PJSIP stack.
	 * 
	 * @throws SipException in case of errors (unregistration failures and so on)
	 */
	public synchronized static void stop() throws SipException {
		// Calling stop again, or without a prior start, only logs.
		if (!initialized) {
			Log.trace();
			return;
		}

		// Cleared before teardown. If release then throws, a later stop returns early instead of
		// repeating the teardown.
		initialized = false;

		// First, all accounts are removed.
		int[] accountIDs = PJSIPWrapper.getAccounts();
		// Negative IDs are skipped. A failed removal is only logged and the loop goes on with the
		// rest.
		for(int accountID : accountIDs){
			if (accountID >= 0) {
				final int removeStatus = PJSIPWrapper.removeAccount(accountID);
				if(removeStatus == 0){
					accountId = -1;
					Log.debug();
				}
				else{
					Log.debug();
				}
			}
		}

		// All accounts are removed before the stack is released.
		final int status = PJSIPWrapper.release();
		// The listener is detached even when release fails, before the exception is thrown, so
		// this stack raises no further broadcasts.
		PJSIPWrapper.setListener(null);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.release(): " + status);
		}
	}
	/**
	 * Start registration process.
	 */
	public synchronized static void register() throws SipException {
		if (!initialized) {
			Log.warn();
			return;
		}
		
		final String message = "PJSIPManager register accound id:" + accountId;
		Log.debug();

		// accountId is passed as it stands; it is -1 until createAccount has succeeded.
		PJSIPWrapper.registerAccount(accountId);
	}

	/**
	 * Creates or modifies the <i>SIP account</i> from the current settings.
	 * 
	 * @throws SipException if the account cannot be created
	 */
	public synchronized static void createAccount() throws SipException{

		if (!initialized) {
			Log.warn();
			return;
		}

		AppSettings settings = VippieApplication.getSettings();

		int transport = settings.getConnectionMode();

		VippieApplication.reloadSettings();

		// Connection mode 1 forces port 0; other modes use the configured server port.
		if(transport == 1){
			serverPort = 0;
		}
		else{
			serverPort = settings.getServerPort();
		}

		final String accountName = settings.getAccountName();
		final String protocol = settings.getProtocol();
		final String serverHost = settings.getServerHost();
		final String authUserName = settings.getAuthUserName();
		final String displayName = settings.getDisplayName();

		final boolean encrypt = settings.isEncryptionEnabled();

		// Must be set before getLocalUri, which reads these fields.
		PjSipManager.serverHost = serverHost;
		userName = accountName;
		PjSipManager.displayName = displayName;
		PjSipManager.authUserName = authUserName;

		// An empty display or auth name becomes null. The local URI then has no quoted name, and
		// userName is used as the auth user name.
		PjSipManager.displayName = isBlank(PjSipManager.displayName) ? null : PjSipManager.displayName;
		PjSipManager.authUserName = isBlank(PjSipManager.authUserName) ? null : PjSipManager.authUserName;

		final String localUri = getLocalUri();
		// E.g. host "h" over TLS gives "sip:h;lr;transport=tls".
		String regUri = String.format("sip:%s", serverHost);
		regUri = applyTransport(regUri);

		final String lockCodecName = "*";

		final String ALWAYS_HIDE_ME = ";hide";
		// E.g. "sip:h;lr;transport=tcp;hide".
		String contactParams = regUri + ALWAYS_HIDE_ME;

		// initial state until the stack reports one
		registrationState = -1;

		// instance header is formatted as a URN UUID.
		final String instanceId = String.format("<urn:uuid:%s>", DeviceIdentity.getDeviceUuid());

		String.format("SIP createOrModifyAccount: uri=%s reguri=%s instance=%s", localUri, regUri, instanceId);
		Log.debug();

		// Passing the current accountId lets the stack modify the existing account instead of
		// adding one. The returned ID replaces it before the check below, so a failure leaves
		// accountId negative.
		accountId = PJSIPWrapper.createOrModifyAccount(
				localUri, // localUri
				regUri, // regUri
				lockCodecName, // lockCodecName
				(PjSipManager.authUserName != null) ? PjSipManager.authUserName : userName, // username
				protocol, // scheme
				contactParams, // contact extra params (e.g. transport)
				true, // contactRewriteMethod
				encrypt, // secureMediaMandatory
				false, // keepAlive
				instanceId,
				accountId); // accountId

		final String message = "PJSIPManager createOrModifyAccount: id=" + accountId;
		Log.debug();

		if (accountId < 0) {
			throw new SipException("PJSIPWrapper.register(): accountId=" + accountId);
		}

	}

	/**
	 * Called when network state is changed, notifies PJSIP stack.
	 */
	public synchronized static void onNetworkChanged()
	{
		if (!initialized) {
			Log.warn();
			return;
		} 
		else 
		{
			// accountId is passed even when it is -1.
			PJSIPWrapper.networkChanged(accountId);
		}
	}

	/**
	 * Start unregistration process.
	 */
	public synchronized static void unregister() {

		if (!initialized) {
			Log.warn();
			return;
		}

		PJSIPWrapper.unregisterAccount(accountId);
	}

	/**
	 * Makes new outgoing call.
	 * 
	 * @param uri The SIP URI of call destination
	 * @param videoOffer If true, video will be enabled for this call (if we have permitions)
	 * @param secureOffer If true, call will be secured
	 * 
	 * @throws SipException if call cannot be placed due to some error
	 * @return ID of the new call 
	 */
	public synchronized static int makeCall(String uri, boolean videoOffer, boolean secureOffer) throws SipException
	{
		// Returns -1 when the stack is not started, but throws when there is no account.
		if (!initialized) {
			Log.warn();
			return -1;
		}

		if (accountId < 0) {
			SipException error = new SipException("PJSIPWrapper.makeCall: Account not registered");
			throw error;
		}

		String.format("PJSIPManager make call - number: %s", uri);
		Log.debug();
		// E.g. "sip:100@h" over TCP becomes "sip:100@h;lr;transport=tcp".
		uri = applyTransport(uri);
		String.format("PJSIPManager make call - uri: %s", uri);
		Log.debug();

		final int callId = PJSIPWrapper.makeCall(accountId, uri, videoOffer, secureOffer);
		// A negative call ID from the stack is turned into an exception, so a successful return is
		// never negative.
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}
		return callId;
	}

	/**
	 * Same rules as makeCall. ext is passed to the stack unchanged.
	 */
	public synchronized static int makeParkingCall(String uri, boolean videoOffer, String ext) throws SipException
	{
		if (!initialized) {
			Log.warn();
			return -1;
		}

		if (accountId < 0) {
			SipException error = new SipException("PJSIPWrapper.makeCall: Account not registered");
			throw error;
		}

		String.format("PJSIPManager make call - number: %s", uri);
		Log.debug();
		uri = applyTransport(uri);
		String.format("PJSIPManager make call - uri: %s", uri);
		Log.debug();

		final int callId = PJSIPWrapper.makeCallToParking(accountId, uri, videoOffer, ext);
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}
		return callId;
	}

	/**
	 * Hangs up existing call. If given invalid ID, or don't issue any call at all - does noting, returns ok.
	 * 
	 * @param callID ID of the call to be terminated
	 * 
	 * @throws SipException if an error occurred while terminationg the call (communication exception etc.)
	 */
	public synchronized static void hangup(int callID) throws SipException
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		// A negative ID is ignored without an error.
		if (callID < 0) {
			Log.warn();
			return;
		}

		int status = PJSIPWrapper.hangupCall(callID);

		if (status != 0) {
			throw new SipException("PJSIPWrapper.makeCall: status=" + status);
		}
		else
		{
			Log.warn();
		}
	}

	/**
	 * Answers provided call.
	 * 
	 * @param callID ID of an incoming call this method is to work with.
	 * @param video Say true if call will contain video
	 * 
	 * @throws SipException if call cannot be answered for some reason
	 */
	public synchronized static void answer(int callID, boolean video) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		if (callID < 0) {
			Log.warn();
			return;
		}

		// 200 accepts the call, with video if requested.
		sendAnswer(callID, 200, video);
	}

	/**
	 * Rejects incoming call with BUSY status code. Do not use on non-incoming calls, as their
	 * state might assume sending wrong status code and corrupt application's behavior.
	 * The <code>BUSY</code> status code will be sent in reply message. If you wish to use 
	 * custom status code, please see {@link #sendAnswer(int, int, boolean)}
	 * 
	 * @param callID ID of an incoming call this method is to work with.
	 * 
	 * @throws SipException if an error occurred
	 */
	public synchronized static void reject(int callID) throws SipException 
	{

		if (!initialized) {
			Log.warn();
			return;
		}

		if (callID < 0) {
			Log.warn();
			return;
		}

		// 486 is the SIP Busy Here response.
		sendAnswer(callID, 486, false);
	}

	/**
	 * Sends reply to an incoming call with specified status code. Also this method can be used to respond
	 * to other kind of incoming requests. Refer to SIP specification for status codes.
	 * 
	 * @param callID ID of the call to  reply to
	 * @param code status code to send
	 * @param videoOffer if true, the 200 status code will include offer for streaming video
	 * 
	 * @throws SipException if an error occurs (e.g. a call was not found by specified ID)
	 */
	private synchronized static void sendAnswer(int callID, int code, boolean videoOffer) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		final int status = PJSIPWrapper.answerCall(callID, code, videoOffer);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.answerCall: status=" + status);
		}
	}

	/**
	 * Sends DTMF message through given call.
	 * 
	 * @param callID ID of the call to send DTMF message through
	 * @param signal symbol to be transmitted
	 * @param duration duration of the signal, e.g. 100ms, 200ms and so on
	 * 
	 * @throws SipException if an error occurs
	 */
	public synchronized static void sendDtmf(int callID, String signal, int duration) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		// callID is not checked here; the stack's status decides success.
		final int status = PJSIPWrapper.dialDTMF(callID, signal, duration);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.dialDTMF: status=" + status);
		}
	}

	/**
	 * Changes hold state of the given call
	 * 
	 * @param callID ID of the call to change state of
	 * @param hold if true, the call will be put "on-hold", else "off-hold"
	 * 
	 * @throws SipException if an error occurs
	 */
	public synchronized static void setHold(int callID, boolean hold) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		final int status = PJSIPWrapper.setCallHold(callID, hold);

		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallHold: status=" + status);
		}
	}

	/**
	 * Changes video mode of the given call. Can be used to enable or disable video in a call.
	 * 
	 * @param callID ID of the call to change video state of
	 * @param video if true, video will be enabled, else disabled
	 * 
	 * @throws SipException if an error occurs
	 */
	public synchronized static void setVideo(int callID, boolean video) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		final int status = PJSIPWrapper.setCallVideo(callID, video);

		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallVideo: status=" + status);
		}
	}

	/**
	 * Adds call to a conference.
	 * 
	 * @param callIdToAdd ID of the call to add
	 */
	public synchronized static void addToConference(int callIdToAdd) 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		PJSIPWrapper.addToConference(callIdToAdd);
	}

	/**
	 * Removes call from conference
	 * 
	 * @param callIdToRemove ID of the call to remove
	 */
	public synchronized static void removeFromConference(int callIdToRemove) 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		PJSIPWrapper.removeFromConference(callIdToRemove);
	}

	/**
	 * Tries to transfer an call to ther party
	 * @param callId Id of call to be trasfered
	 * @param destUri Destination of transfer 
	 * 
	 * @throws SipException if an error occurs
	 */
	public synchronized static void transferCall(int callId, String destUri) throws SipException
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		// The destination gets the same transport parameters as an outgoing call.
		String uri = applyTransport(destUri);

		int status = PJSIPWrapper.transferCall(callId, uri);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.transferCall: status=" + status);
		}
	}

	/**
	 * Tries to transfer an call to ther call
	 * @param destinationCallId ID of call destination to transfer
	 * @param sourceCallId Id of call to be trasfered
	 * 
	 * @throws SipException if an error occurs
	 */
	public synchronized static void replaceCall(int destinationCallId, int sourceCallId) throws SipException
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		int status = PJSIPWrapper.transferCalls(destinationCallId, sourceCallId);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.transferCalls: status=" + status);
		}
	}	

	/**
	 * Sends SIP INFO message
	 * 
	 * @param message message body ti be sent  
	 * @param to destination URI to deliver message to
	 * @param contentType MIME content-type identifier of the message
	 * @param info call ID the message belongs to
	 * 
	 * @throws SipException in case of error
	 */
	public synchronized static void sendInfo(String message, String to, String contentType, String info) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		final String localURI = getLocalUri();
		// message must not be null, because length() is called first. A one-character body is
		// padded, e.g. "5" becomes "5 ".
		if (message.length() == 1)
		{
			// Message contains only ONE character, a space is appended
			message += " ";
		}

		String dstUri = to;
		dstUri = applyTransport(dstUri);

		String.format("PJSIPManager - send info - uri: %s from: %s number: %s callId: %s" + 
				"message: %d char(s)", dstUri, localURI, to, info,(message != null) ? message.length() : -1);
		Log.debug();

		// The sender is the local URI of the cached account, and accountId may be -1.
		final int status = PJSIPWrapper.sendInfo(accountId, message,
				dstUri, localURI, contentType, info);
		String.format("PJSIPWrapper send info - status: %d uri: %s", status, dstUri);
		Log.debug();

		if (status != 0) {
			throw new SipException("PJSIPWrapper.sendInfo: status=" + status);
		}

	}

	/**
	 * Sends <i>Instant Message</i>
	 * 
	 * @param message message body ti be sent  
	 * @param to destination URI to deliver message to
	 * @param contentType MIME content-type identifier of the message
	 * 
	 * @throws SipException in case of error
	 */
	public synchronized static void sendMessage(String message, String to, String contentType, String id, String info) throws SipException 
	{
		if (!initialized) {
			Log.warn();
			return;
		}

		final String localURI = getLocalUri();
		// message must not be null. A one-character body gets a trailing space, as in sendInfo.
		if (message.length() == 1)
		{
			// Message contains only ONE character, a space is appended
			message += " ";
		}

		String dstUri = to;
		dstUri = applyTransport(dstUri);

		String.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s)" + 
				" confirmationId: %s", 
				dstUri, localURI, to, (message != null) ? message.length() : -1, info);
		Log.debug();

		// id and info are passed to the stack unchanged.
		final int status = PJSIPWrapper.sendSMS(accountId, message,
				dstUri, localURI, contentType, id, info);
		String.format("PJSIPWrapper sendSMS - status: %d uri: %s", status, dstUri);
		Log.debug();

		if (status != 0) {
			throw new SipException("PJSIPWrapper.sendMessage: status=" + status);
		}
	}

	public synchronized static void setCodecPriority(String codecName, int samplingRate, int priority) {
		if (!initialized) {
			Log.warn();
			return;
		}

		PJSIPWrapper.setCodecPriority(codecName, samplingRate, priority);
	}

	/**
	 * Not guarded by initialized, so the tunnel port can be set before start.
	 */
	public synchronized static void setTunnelPort(int port) {
		PJSIPWrapper.setTunnelPort(port);
	}

	/**
	 * Not guarded by initialized, so the tunnel IP can be set before start.
	 */
	public synchronized static void setTunnelIp(String ip) {
		PJSIPWrapper.setTunnelIP(ip);
	}

	/**
	 * Updates presence state.
	 * 
	 *  @param presenceState presence state
	 *  @param note presence note
	 *  
	 *  @return code indicating success or reason of failure
	 */
	public synchronized static int publishPresence(int presenceState, String note) {
		// Returns -1 when the stack is not started; otherwise returns the stack's own code.
		if (!initialized) {
			Log.warn();
			return -1;
		}

		return PJSIPWrapper.publishMyPresence(accountId, presenceState, note);
	}

	/**
	 * Subscribes/unsubscribes for presence status
	 * 
	 * @param fullUri full uri (more or less jsut phone number for now)
	 * @param toBeWatched if true we want to subscribe, if false we want to unsubscribe
	 * 
	 * @return pjsip code of operation
	 */
	public synchronized static int subscribePresence(String fullUri, boolean toBeWatched) {
		if (!initialized) {
			Log.warn();
			return -1;
		}

		String dstUri = fullUri;
		dstUri = applyTransport(dstUri);
		String.format("PJSIPManager subscribe to presence:%s subscribe:%b",dstUri,toBeWatched);
		Log.warn();

		// Unlike the other presence calls, no account ID is passed.
		return PJSIPWrapper.subscribeForPresence(dstUri, toBeWatched);
	}

	public synchronized static int respondPresenceSubscription(String fullUri, boolean acceptSubscription) {
		if (!initialized) {
			Log.warn();
			return -1;
		}

		// fullUri is passed without transport parameters.
		return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId, fullUri, acceptSubscription);
	}

	/**
	 * Builds the local SIP URI of the account.
	 * 
	 * @return local URI, with display name if one is set
	 */
	private static String getLocalUri(){
		// The port is omitted when it is 0 or 5060. E.g. user 100, host h, port 5080, TCP and
		// display name "Desk" give "\"Desk\" <sip:100@h:5080;lr;transport=tcp>".
		String serverPortSection = (serverPort != 5060 && serverPort != 0) ? serverHost + ":" + serverPort : serverHost;
		return displayName != null ? String.format("\"%s\" <sip:%s@%s%s>", displayName, userName, serverPortSection, applyTransport("")) :
			String.format("sip:%s@%s%s", userName, serverPortSection, applyTransport(""));
	}

	/**
	 * Checks if given string value is null or empty.
	 * 
	 * @param string the value to be checked.
	 * 
	 * @return true if string is null or empty, false otherwise.
	 */
	private static boolean isBlank(final String string) {
		// A whitespace-only string counts as not blank.
		return string == null || string.equals("");
	}

	/**
	 * ID of the <i>SIP account</i> used by application.
	 * 
	 * @return -1 if account wasn't created, otherwise ID of the account
	 */
	public static int getAccountId(){
		return accountId;
	}

	/**
	 * Exposes registration state of the underlying PJSIP module.
	 * 
	 * @return 0 if account wasn't created, otherwise last registration state reported by the stack
	 */
	public static int getRegistrationState(){
		// Returns 0 while no account exists, whatever state was last reported.
		return accountId < 0 ? 0 : registrationState;
	}

	private static String applyTransport(String uri) {
		// 1 adds TCP and 2 adds TLS; any other mode adds nothing. The parameters are appended
		// unconditionally, so calling this twice on one URI repeats them.
		switch (transportMode) {
		case 1:
			uri += ";lr;transport=tcp";
			break;
		case 2:
			uri += ";lr;transport=tls";
			break;
		default:
			// No additional parameter
			break;
		}
		return uri;
	}

	public synchronized static int subscribeToPresenceList(String fullUri) {
		if (!initialized) {
			Log.warn();
			return -1;
		}

		String dstUri = fullUri;
		// The list URI gets transport parameters here, but unsubscribeFromPresenceList passes its
		// URI unchanged.
		dstUri = applyTransport(dstUri);
		String.format("PJSIPManager rlmi subscribe to presence list:%s",dstUri);
		Log.warn();

		return PJSIPWrapper.rlmiSubscribeToList(accountId, dstUri);
	}

	public synchronized static boolean isInitialized() {
		return initialized;
	}

	public synchronized static int unsubscribeFromPresenceList(String fullUri) {
		if (!initialized) {
			Log.warn();
			return -1;
		}
		return PJSIPWrapper.rlmiUnsubscribeFromList(accountId, fullUri);
	}

	/**
	 * Re-runs applySettings on a running stack without restarting it. Transport and account
	 * changes are not applied by this path.
	 */
	public static void reapplySettings() {
		if (!initialized) {
			Log.warn();
			return;
		}

		AppSettings settings = VippieApplication.getSettings();
		applySettings(settings);		
	}
}
