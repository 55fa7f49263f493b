/*
 * Singleton that owns the SIP sub-managers and drives the lifecycle of the background SipService.
 * The constructor only builds the parts and wires the listeners. setEnabled attaches the parts,
 * routes service broadcasts to the bind handler and starts the service. reset detaches every part,
 * unregisters the receivers, unbinds and broadcasts the deinit intent. The static service field is
 * shared with all callers through getService, and connect, disconnect and register work through
 * it.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.jalvatra.sip.ContactList;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.sip.AbstractSipManager;
import com.jalvatra.sip.SipTransportException;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.MessageHandler;
import com.jalvatra.sip.ConferenceHandler;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.CallControl;
import com.jalvatra.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.avatar.AvatarManager;
import unique.packagename.presence.RlmiPresenceManager;
import unique.packagename.service.ISipService;
import unique.packagename.service.SipService;

/**
 * SIP service manager
 */
public class SipManager extends AbstractSipManager {
	/**
	 * Service interface shared with all code through getService. It is cleared here on disconnect
	 * and reset, and bindSipService refuses to bind while it is set.
	 */
	static ISipService service;
	protected final Context context;
	
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static SipManager instance;
	/**
	 * started holds the last setEnabled value and is read by isActive and connect. bound is
	 * cleared by setEnabled, written by setMuted and read by isBusy.
	 */
	private boolean started;
	private boolean bound;
	/**
	 * Given to SipServiceReceiver in setEnabled so that service broadcasts reach this manager.
	 */
	private Handler handler = new SipManagerBindHandler(this);
	
	/**
	 * Both receivers are created once, so onSessionEnded and reset register and unregister the
	 * same instances.
	 */
	private BroadcastReceiver registrationReceiver = new RegStateReceiver(this);
	private BroadcastReceiver accountsReceiver = new SipRetryReceiver(this);
	
	private SipAudioManager audioManager;
	private SipCodecs contacts;
	SipCallsManager callManager;
	private SmsSyncSipLink callControl;
	private SipMessagesManager messagesManager;
	private MwiManager mwiManager;
	private SipPresenceHandler presenceManager;
	private SipServersManager serversManager;
	private MediaHandler mediaHandler;
	private final LockManager lockManager;
	private AvatarManager avatarManager;
	private AttachmentManager attachmentManager;
	
	/**
	 * The same connection object must be passed to bindService and, later, to unbindService in
	 * reset.
	 */
	private ServiceConnection serviceConnection = new SipServiceConnection(this);
	
	// Handles a service broadcast action; the initialized action also registers the receivers
	static void onServiceAction(final SipManager manager, final String action) {
		// onSessionEnded also calls dispose, which asks the service to create the account. Every
		// action, that one included, then notifies the listeners through onIdle.
		if ("com.rcs.tamaapp.SERVICE_INITED".equals(action)) {
			manager.onSessionEnded();
		}
		manager.onServiceStateChanged();
	}
	
	// Notifies all listeners about a service change
	static void notifyServiceChanged(final SipManager manager) {
		// The listener set is copy-on-write, so the loop walks a snapshot and a listener may add
		// or remove listeners while it is being notified.
		for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) manager.listeners) {
			listener.onIdle();
		}
	}
	
	// A bind that found the service already bound goes on as the broadcast action would
	final void sendRetry(final String action) {
		onServiceAction(this, action);
	}

	// Bound to the service: receivers registered and the SIP account created
	final void registerWithService() {
		onSessionEnded();
	}

	// The account is ready: listeners are told, which starts the registration
	final void afterServiceConnected() {
		notifyReady();
	}

	final void onServiceStateChanged() {
		notifyServiceChanged(this);
	}

	final void onServiceDisconnected() {
		// The static service is dropped before listeners see registration code 0, so
		// bindSipService may bind again afterwards.
		service = null;
		onRegistrationResult(0, null);
	}

	final void onRegistrationStateChanged(final int code, final String info) {
		onRegistrationResult(code, info);
	}

	// The accounts of the stack changed: the account is created again
	final void handleRetry() {
		dispose();
	}

	//singleton
	private SipManager(final Context ctx) {
		// Only creates the parts and wires listeners: the messages manager listens to presence,
		// and the presence, media and avatar managers listen to this account. Nothing is attached
		// or started until setEnabled.
		Log.info();
		this.context = ctx;
		callManager = new SipCallsManager(context);
		contacts = new SipCodecs();
		audioManager = new SipAudioManager(context);
		messagesManager = new SipMessagesManager();
		callControl = new SmsSyncSipLink();
		mwiManager = new MwiManager(context);

		presenceManager = new RlmiPresenceManager(context);
		presenceManager.addPresenceListener(messagesManager);
		this.addListener(presenceManager);

		serversManager = new SipServersManager(context);
		mediaHandler = MediaHandler.create(context);
		mediaHandler.addListener((SipEventListener) presenceManager);
		lockManager = new LockManager(context);
		addListener(mediaHandler);
		avatarManager = new AvatarManager();
		addListener(avatarManager);
		attachmentManager = new AttachmentManager(context);
	}
	
	public static SipAccount getInstance() {
		// The class lock makes concurrent first calls build a single instance, always from the
		// application context.
		synchronized (SipManager.class) {
			if (instance == null) {
				instance = new SipManager(VippieApplication.getAppContext());
			}
		}
		
		return instance;
	}
	
	public static ISipService getService() {
		return service;
	}
	
	@Override
	public final synchronized void setEnabled(final boolean val) {
		Log.debug();
		// bound is reset to false on every enable call.
		this.started = val;
		this.bound = false;
		
		// Each sub-manager is given this manager before the service is started, so broadcasts that
		// follow the start find them attached; the call manager also registers its receivers here.
		callManager.attachSipManager(this);
		contacts.setListener(this);
		audioManager.attach(this);
		messagesManager.setManager(this);
		callControl.setSipAgent(this);
		this.presenceManager.subscribe();
		
		this.mediaHandler.start();
		serversManager.init2(false);
		AvatarManager avatar = this.avatarManager;
		Log.debug();
		avatar.createHandler();
		// From here on SipServiceReceiver forwards broadcasts instead of dropping them.
		SipServiceReceiver.handler = handler;
		
		try {
			Log.debug();
			// A failure to start the service is logged, and setEnabled returns normally.
			context.startService(new Intent(context, SipService.class));
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
	}
	
	final synchronized void bindService() {
		bindSipService();
	}
	
	private synchronized void bindSipService() {
		Log.info();
		// Binds only while no service is held; if one is already present it throws
		// IllegalStateException. BIND_AUTO_CREATE creates the service if it is not running.
		if (service == null) {
			final Intent intent = new Intent(context, SipService.class);
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else {
			throw new IllegalStateException("SipManager already bound");
		}
	}
	
	@Override
	public final void reset() {
		// Listeners see code 0 first. Each later step has its own try block, so one failing part
		// does not leave the rest attached.
		onRegistrationResult(0, null);
		try {
			callManager.close();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			contacts.clearListener();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			audioManager.detach();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			// release resources
			messagesManager.clearManager();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			callControl.clearSipAgent();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			presenceManager.unsubscribe();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			AvatarManager avatar = this.avatarManager;
			// Quits the avatar handler's looper and drops the handler, so a later setEnabled can
			// create a new one.
			if (avatar.handler != null) {
				avatar.handler.getLooper().quit();
				avatar.handler = null;
			}
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			this.mwiManager.reset();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		try {
			MediaHandler media = this.mediaHandler;
			// The media handler is stopped by clearing its started flag and its entries directly.
			media.started = false;
			media.entries.clear();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			// Android throws IllegalArgumentException for a receiver that is not registered, for
			// example when the initialized broadcast never arrived; that case is logged at debug
			// level only.
			context.unregisterReceiver(registrationReceiver);
		}
		catch (final IllegalArgumentException ex) {
			Log.debug();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		try {
			context.unregisterReceiver(accountsReceiver);
		}
		catch (final IllegalArgumentException ex) {
			Log.debug();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		
		
		// unbinding service
		try {
			// unbindService likewise throws IllegalArgumentException when no binding is active.
			context.unbindService(serviceConnection);
		}
		catch (final IllegalArgumentException ex) {
			Log.debug();
		}
		catch (final Exception ex) {
			Log.info(ex);
		}
		
		final int deinitDelay = 1000;
		
		String.format("SipManager deinit service in %d ms", deinitDelay);
		Log.debug();
		// The deinit broadcast is sent right away and the service reference is cleared, so
		// getService returns null from here on.
		Intent i = SipService.createDeinitIntent();
		context.sendBroadcast(i);
		service = null;
		
		// Pending is cleared and listeners get onConnected before the base class reset runs.
		setPending(false);
		for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) listeners) {
			listener.onConnected();
		}
		super.reset();
	}
	
	@Override
	public final void dispose() {
		try {
			// The service is asked to create the account only when one is held; a RemoteException
			// is logged.
			if (service != null) {
				service.createAccount();
			}
		}
		catch (final RemoteException ex) {
			Log.info(ex);
		}
	}
	
	@Override
	public final void connect() throws SipTransportException {
		synchronized (this) {
			// Without internet, connect returns quietly. When not started, it marks the connect as
			// pending and still goes on. The lock is released before the remote calls.
			if (!VippieApplication.isInternetAvailable()) {
				Log.warn();
				return;
			}
			if (!started) {
				setPending(true);
			}
		}
		try {
			Log.debug();
			// Any failure in these steps reports registration code -1 and is rethrown as
			// SipTransportException.
			super.connect();
			service.register();
			Log.debug();
			mwiManager.onManager(this);
		}
		catch (final Exception ex) {
			onRegistrationResult(-1, null);
			throw new SipTransportException(ex);
		}
	}
	
	@Override
	public final synchronized void disconnect() throws SipTransportException {
		// Acts only when connected. Success and failure both end with registration code 0, and
		// failure also throws SipTransportException.
		if (isConnected()) {
			Log.debug();
			try {
				if (service != null) {
					service.unregister();
				}
				super.disconnect();
				Log.debug();
			}
			catch (final Exception ex) {
				onRegistrationResult(0, null);
				throw new SipTransportException(ex);
			}
			onRegistrationResult(0, null);
		}
	}
	
	@Override
	public final synchronized void register() throws SipTransportException {
		Log.debug();
		try {
			if (service != null) {
				// The service is told of a network change before the base register runs; both
				// outcomes report code 0.
				service.onNetworkChanged();
			}
			super.register();
		}
		catch (final Exception ex) {
			onRegistrationResult(0, null);
			throw new SipTransportException(ex);
		}
		onRegistrationResult(0, null);
	}
	
	@Override
	public final SipCallHandler getCallHandler() {
		return callManager;
	}
	
	@Override
	public final ContactList getContactList() {
		return contacts;
	}
	
	@Override
	public final AudioRouting getChatHandler() {
		return audioManager;
	}
	
	@Override
	public final MessageHandler getMessageHandler() {
		return messagesManager;
	}
	
	@Override
	public final CallControl getTransferControl() {
		return callControl;
	}
	
	@Override
	public final ConferenceHandler getConferenceHandler() {
		return mwiManager;
	}
	
	@Override
	public final SipPresenceHandler getPresenceHandler() {
		return this.presenceManager;
	}
	
	@Override
	public final SipServersManager getSettings() {
		return this.serversManager;
	}
	
	@Override
	public final MediaHandler getMediaHandler() {
		return mediaHandler;
	}

	@Override
	public final LockManager getLockManager() {
		return lockManager;
	}
	
	@Override
	public final AvatarManager getFeatureManager() {
		return avatarManager;
	}
	
	
	@Override
	public final AttachmentManager getAttachmentManager() {
		return attachmentManager;
	}
	
	@Override
	public final void onSessionEnded() {
		Log.debug();
		try {
			// Receivers are registered before dispose asks for the account, so the registration
			// and account broadcasts that follow are caught. A failed registration is only logged.
			context.registerReceiver(registrationReceiver, new IntentFilter("com.rcs.tamaapp.REGSTATE_CHANGED"));
			Log.debug();
		}
		catch (final Exception ex) {
			new StringBuilder("SipManager regStateReceiver registration error: ").append(ex);
			Log.warn();
		}

		try {
			context.registerReceiver(accountsReceiver, new IntentFilter("com.rcs.tamaapp.SIP_ACOUNTS_MSG"));
			Log.debug();
		}
		catch (final Exception ex) {
			new StringBuilder("SipManager accountsReceiver registration error: ").append(ex);
			Log.warn();
		}
		dispose();
		super.onSessionEnded();
	}
	
	@Override
	public final boolean isActive() {
		return started;
	}
	
	@Override
	public final boolean isBusy() {
		return bound;
	}
	
	@Override
	public final void setMuted(final boolean muted) {
		// Writes the flag that isBusy reads; setEnabled resets it to false.
		this.bound = muted;
	}

	/**
	 * Passes service broadcasts to the bind handler
	 */
	public static class SipServiceReceiver extends BroadcastReceiver {
		
		/**
		 * Set by setEnabled and shared by every receiver instance.
		 */
		public static Handler handler;
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			new StringBuilder("SipManager service broadcast received: ").append(intent);
			Log.debug();
			if (handler != null) {
				// The message has what 0 and carries the action string as obj. Without a handler,
				// the broadcast is logged and dropped.
				Message msg = handler.obtainMessage(0, intent.getAction());
				handler.sendMessage(msg);
			}
			else {
				Log.warn();
			}
		}
		
	}
}
