/*
 * Central presence component, driven by SIP account, presence and event callbacks. subscribe()
 * starts a single-thread executor and registers PresenceReceiver. NOTIFY broadcasts then become
 * NotifyTasks that fill presenceCache, the storage and the listeners. A Handler debounces the
 * resync, self-subscribe and background-enable messages, and AppBackgroundHandler unsubscribes
 * while the app stays in background. release() undoes all of it once per start, and getPresenceOf
 * reads the cache with fallback to storage.
 */
package unique.packagename.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unique.packagename.ForegroundListener;
import unique.packagename.VippieApplication;
import unique.packagename.sip.SipEventListener;
import unique.packagename.service.ISipService;
import unique.packagename.sip.SipManager;

public final class RlmiPresenceManager implements SipAccountListener, SipPresenceHandler, SipEventListener {

    AppBackgroundHandler backgroundHandler;
    /**
     * Iteration works on a snapshot, so listeners may be added or removed while notifications run;
     * adding the same listener twice keeps one entry.
     */
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Handler() binds to the Looper of the constructing thread, so the manager must be created on
     * a thread with a Looper.
     */
    private Handler handler = new PresenceHandler(this);
    /**
     * Set by full-state notifies and reset to 0 by release.
     */
    int version;
    /**
     * Last full-state result, the baseline NotifyTask compares against to find removed resources.
     */
    RlmiPresenceInfo presenceInfo;
    /**
     * Maps user part to Presence; most accesses lock on the map itself.
     */
    final HashMap presenceCache = new HashMap();

    private boolean initialized;
    private Context context;
    private final PresenceConstants lock = new PresenceConstants();
    private BroadcastReceiver presenceReceiver = new PresenceReceiver(this);
    /** Is subscribed and ready to accept notifies */
    private boolean subscribed = false;

    /**
     * Executor serving presence tasks
     */
    private ExecutorService executor;

    /**
     * Storage for presence lists including all resources
     */
    private PresenceStorage presenceStore;

    /**
     * Returned for a null URI, by getPresence and when storage fails; getPresenceOf never puts it
     * into the cache.
     */
    public static final Presence UNKNOWN_PRESENCE = new VippiePresence();


    public RlmiPresenceManager(Context context)
    {

        this.context = context;

        VippieApplication.getContactsProvider().addListener(this);
        // The executor is not created here; tasks submitted before subscribe() are logged and
        // dropped by submitTask.
        ensureStore();

        this.backgroundHandler = new AppBackgroundHandler(context, this);

    }

    @Override
    public final void onAttached(SipAccount account){

    }

    @Override
    public final void onConnected(){

        release();
    }

    @Override
    public final void onContactsChanged(){

        Log.debug();
    }

    @Override
    public final void onDisconnected(){

    }

    @Override
    public final void onError(int error, int lastState, String msg){

        // Only a change of state is acted on; a repeat of the last state is ignored.
        if (lastState != error) {

            setSubscribed(false);

            switch (error){

                case 200:

                    String.format("Rlmi presence manager last status != status"
                            + "%d" + " =! " + "%d" + " ?, but will start subscription on " +
                            "contactsSyncInit " +
                            "end"
                            , lastState, error);

                    Log.debug();

                    // Schedule a self-subscribe only in foreground, when none is already pending
                    // and not subscribed.
                    if (VippieApplication.isForeground() &&
                            !handler.hasMessages(1) &&
                            !isSubscribed()) {

                        handler.sendEmptyMessage(1);
                    }

                    break;
                default:

                    // Any other state drops all cached presences and tells listeners to reset.
                    clearPresences();
                    notifyListenersReset();

                    break;
            }
        }
    }

    private synchronized void ensureExecutor(){

        if (executor == null) {

            // One worker thread, so list tasks and notifies run strictly in submission order.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    private synchronized void ensureStore(){

        if (presenceStore == null) {

            presenceStore = new PresenceStorage(context);
        }
    }

    @Override
    public final void onIdle(){

    }

    /**
     * Build presence uri
     *
     * @return the own sip uri as string
     */
    static String buildPresenceUri(){

        AccountSettings settings = VippieApplication.getSettings();
        String buildString = String.format("sip:%s@%s", settings.getAuthName(),
                settings.getUsername());
        Log.debug();
        return buildString;
    }

    final synchronized void storePresence(String user, Presence presence){

        if (presenceStore != null) {
            try {
                presenceStore.setPresence(user, presence);
            } catch (Exception set_presence_exc) {
                String.format("RlmiPresenceManger error while storing presence info: %s",
                        set_presence_exc);
                Log.warn();
            }
        }
    }

    @Override
    public final void onConnecting(){

    }

    @Override
    public final void subscribe(){

        // Only prepares the executor and the NOTIFY receiver; no PresenceListTask is queued here.
        start();
        register();
    }

    /**
     * Before start() or after release() the executor is null, so submit throws
     * NullPointerException, which is logged, and the task is lost.
     */
    final synchronized void submitTask(Runnable task){

        try {

            executor.submit(task);

        } catch (Exception executor_exc) {

            String.format("RlmiPresenceManger - error while submitting task: %s"
                    , executor_exc);
            Log.error();
        }
    }

    @Override
    public final void unsubscribe(){

        Log.debug();
        // When started, release() already unregisters the receiver, so the unregister that follows
        // fails and is logged at debug level.
        release();
        unregister();
    }

    @Override
    public final void addPresenceListener(PresenceListener listener){

        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final Presence getPresence(){

        // Own presence is not tracked; this is always UNKNOWN_PRESENCE.
        return UNKNOWN_PRESENCE;
    }

    @Override
    public final Presence getPresenceOf(SipUri sipUri){

        Presence presence;

        if (sipUri == null){

            presence = UNKNOWN_PRESENCE;

        } else {

            // Locks this and then the cache; loadPresence also takes this. On a miss, the storage
            // value is loaded and cached unless it is null or UNKNOWN_PRESENCE, so an unknown user
            // is looked up in storage on every call.
            synchronized (this) {
            synchronized (presenceCache) {

                String stringUser = sipUri.user;
                Presence inStore = (Presence) presenceCache.get(stringUser);

                if (inStore == null) {

                    inStore = loadPresence(stringUser);
                    if ((inStore != null) && (inStore != UNKNOWN_PRESENCE)) {

                        presenceCache.put(stringUser, inStore);
                    }
                }

                presence = inStore;
            }
            }
        }

        return presence;
    }

    @Override
    public final void onClosed(){

        Message unsub = handler.obtainMessage(1);

        Log.debug();

        // Removing before sending keeps at most one pending message of each kind, so repeated
        // closes push both 5 s further.
        handler.removeMessages(1);
        handler.sendMessageDelayed(unsub, 5000);

        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public final void onSipMessage(String message){

        Log.debug();

        // unless a subscription is pending, resync (unsubscribe and subscribe again)
        // 5 seconds after the last message
        if (!handler.hasMessages(1)) {

            Log.debug();
            // Messages at 0 s, 2 s and 3 s leave one resync message firing at 8 s.
            handler.removeMessages(0);
            Message msg = handler.obtainMessage(0);
            handler.sendMessageDelayed(msg, 5000);
        } else {

            Log.debug();
        }
    }

    final void notifyListenersChanged()
    {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()){

            PresenceListener pLs= (PresenceListener) iterator.next();
            // NotifyTask calls this once per changed key, so a listener may see several calls per
            // notify.
            pLs.onPresenceLost();
        }
    }

    /**
     * Clear presence cache
     */
    private void clearPresences()
    {
        synchronized (presenceCache){
            presenceCache.clear();
        }
    }

    private void notifyListenersReset()
    {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()){

            PresenceListener pLs= (PresenceListener) iterator.next();
            pLs.onPresenceReset();
        }
    }

    final void subscribeSelf(){

        Log.error();

        // Only in foreground; a subscribe request made in background is skipped.
        if (AppBackgroundHandler.isReady()){

            final String presenceUri = buildPresenceUri();

            if (presenceUri != null){

                Log.debug();
                submitTask(new PresenceListTask(this, presenceUri, true));
            }
        }
    }

    public final void register(){

        IntentFilter filterP = new IntentFilter();
        filterP.addAction("com.rcs.tamaapp.SIP_PRESENCE_NOTIFY");
        try{

            // Registration failures are logged and ignored.
            context.registerReceiver(presenceReceiver, new IntentFilter(filterP));
        } catch (Exception e) {

            String.format("Error registering presenceReceiver for presences- already registered?" +
                    "%s"
                    , e);
            Log.warn();
        }
    }

    @Override
    public final void removePresenceListener(PresenceListener listener){

        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /** Stops listening for NOTIFYs; registered by register(). */
    final void unregister(){

        try {
            context.unregisterReceiver(presenceReceiver);
        } catch (Exception e) {
            Log.debug();
        }
    }

    synchronized void setSubscribed(boolean subscribed){

        Log.debug();
        this.subscribed = subscribed;
    }

    private synchronized void start(){

        ensureExecutor();
        // Marks the manager started, so release() does its teardown once per start.
        initialized = true;
    }

    final synchronized boolean isSubscribed() {

        return subscribed;

    }

    private synchronized void release(){

        String.format("RlmiPresenceManager: release(), is Inited? : %s", initialized);
        Log.debug();

        // Order: unsubscribe the list, stop the executor, unregister both receivers and clear the
        // cache. Then disable background handling and release the wake lock.
        if (initialized){

            initialized = false;
            version = 0;

            // Remote resource set Unsubscribe
            String uri = buildPresenceUri();

            if (subscribed) {

                Log.debug();

                PresenceListTask pilistTask= new PresenceListTask(this, uri, false);
                // Run directly on the calling thread while holding this lock, so it completes
                // before the executor is shut down.
                pilistTask.run();

            }

            shutdownExecutor();

            try {

                context.unregisterReceiver(presenceReceiver);

            } catch (Exception exc) {

                Log.warn();
            }

            clearPresences();

            AppBackgroundHandler background = this.backgroundHandler;
            background.active = false;
            background.cancelUnsubscribeAlarm();
            // Detaches ForegroundObserver so no more background or foreground events reach this
            // manager.
            VippieApplication.setForegroundListener((ForegroundListener) null);
            try {

                background.context.unregisterReceiver(background.receiver);

            } catch (Exception exc_unregister) {

                String.format("ApplicationBackgroundSubscribeHandler unregistering receiver error: %s", exc_unregister);
                Log.warn();
            }
            background.idleTimer.release();
        }
    }

    private synchronized void shutdownExecutor(){

        if (executor != null){

            Log.debug();
            // shutdown lets queued tasks finish but accepts no new ones; clearing the field lets
            // ensureExecutor create a fresh executor on the next start.
            executor.shutdown();

            // Release references
            executor = null;
        }
    }

    private synchronized Presence loadPresence(String user){

        if (presenceStore != null){

            try {

                // Any storage exception falls through to UNKNOWN_PRESENCE.
                return presenceStore.getPresence(user);

            } catch (Exception load_exc) {
                String.format("RlmiPresenceManger error while storing presence info: %s",
                        load_exc);
                Log.warn();
            }
        }

        return UNKNOWN_PRESENCE;
    }

    @Override
    public final void setStatusText(String text){

        try {

            ISipService manager = SipManager.getService();
            // Always publishes code 2 with the given text; failures are logged at info level.
            int temp = manager.publishPresence(2, text);

            String.format("RlmiPresenceManager - presence published (%d) status: %d text: %s"
                    , Integer.valueOf(temp)
                    , Integer.valueOf(2)
                    , text);
            Log.trace();

        } catch (Exception e) {
            Log.info(e);
        }
    }

}
