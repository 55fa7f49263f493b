/*
 * Keeps the app's process-wide state in static fields and exposes it through static helpers that
 * the rest of the app calls without a context. The constructor stores the context and logger.
 * onCreate loads native libraries, runs initialize (account, monitors, cache configuration,
 * analytics), opens the database and creates mainHandler; shutdownSession later unwinds this
 * through shutdown. Outgoing calls go from handleDialAction or callContact to callViaServer, which
 * resolves an alias and a host before it starts the call or asks for a call mode. Registration
 * runs through registerIfConnected and registerIfPossible, with handler messages scheduling the
 * checks and a pending push intent handled once the SIP connection is made. Foreground state is
 * debounced through uiHandler and recomputed from screen and call state.
 */
package unique.packagename;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.g;
import com.a.a.c.e;
import com.a.a.c.f;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.rcs.tamaapp.R;
import com.jalvatra.calls.CallsLogStore;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.jni.NativeLibrariesLoader;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipTransportException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.stubs.Marker;
import com.jalvatra.util.DebugLogger;
import com.jalvatra.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unique.packagename.context.ContextHolder;
import unique.packagename.callslog.CallsLogMonitor;
import unique.packagename.contacts.ContactsRepository;
import unique.packagename.contacts.PhoneNumberLabels;
import unique.packagename.contacts.auth.AccountAuthenticatorService;
import unique.packagename.dialer.DialerActivity;
import unique.packagename.features.FeatureProvider;
import unique.packagename.features.FeatureRegistry;
import unique.packagename.features.geolocation.GeoUtils;
import unique.packagename.features.voicemail.VoicemailManager;
import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.messages.MessagesFragmentActivity;
import unique.packagename.messages.MessagesRepository;
import unique.packagename.push.PushMessageTypeChecker;
import unique.packagename.push.VippiePushReceiver;
import unique.packagename.push.registration.PushRegistrar;
import unique.packagename.service.CpuWakeLock;
import unique.packagename.settings.AppSettings;
import unique.packagename.settings.PhoneSettings;
import unique.packagename.settings.SettingsManager;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.ParkingSipCall;
import unique.packagename.sip.SipCallsManagerStateHolder;
import unique.packagename.sip.SipManager;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.AnalyticsSetup;
import unique.packagename.util.Cache;
import unique.packagename.util.FilePaths;
import unique.packagename.util.MemoryCache;
import unique.packagename.util.NetworkMonitor;
import unique.packagename.util.StringUtils;

public class VippieApplication extends Application {
    /**
     * Set in the constructor, so static helpers that read it work only once the Application object
     * has been built.
     */
    static Context appContext;

    private static AssetManager assets;
    private static Tracker analyticsTracker;

    /**
     * Guards initialize and shutdown. initialize sets it and shutdown clears it, so each body runs
     * once per start and stop cycle.
     */
    private static boolean appInitialized;
    private static String pendingNumber;

    static NetworkMonitor networkMonitor;
    static CpuWakeLock phoneStateMonitor;

    /**
     * Put back to zero by onRegistered.
     */
    static int retryCount = 0;

    private static DebugLogger sipCallListener;
    private static Marker sipEventListener;

    /**
     * Created at the end of onCreate. scheduleRegisterCheck, scheduleDelayedCheck,
     * scheduleReregister, restartSip, startService and registerScreenReceiver all dereference it,
     * so they must not run before onCreate has returned.
     */
    static HandlerHolder mainHandler;
    /**
     * Non-null while a receiver is registered. registerConnectivityReceiver sets it and
     * unregisterConnectivityReceiver always nulls it.
     */
    private static ConnectivityReceiver connectivityReceiver;

    private static boolean appRunning;
    /**
     * Intent kept for later. handlePushIntent takes and clears it after a successful connect, and
     * shutdownSession drops it.
     */
    private static Intent pendingIntent;
    private static boolean callPending = false;
    private static String placeholderNumber = "number!@#";
    /**
     * Single worker thread. onTerminate stops it with shutdownNow.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static boolean versionChecked = false;
    /**
     * Both flags are consumed by shutdown. registerPending makes it recreate the tables and
     * restartPending makes it relaunch Main; each flag is cleared when acted on, so one request
     * triggers one action.
     */
    private static boolean registerPending = false;
    private static boolean restartPending = false;

    static boolean appStarted = false;

    /**
     * Cleared as the very last step of shutdownSession.
     */
    private static Cache cache = new MemoryCache();

    /**
     * One shared instance. openSipManager adds it, and unbindSip and onTerminate remove it, so
     * each removal targets the object that was added.
     */
    protected static final SipStateListener sipListener = new SipStateListener((byte) 0);
    /**
     * Receives message 6 from postMessage and message 7 from scheduleForeground.
     */
    protected static UiMessageHandler uiHandler = new UiMessageHandler();
    /**
     * Its activeCall field is read by updateForeground to keep the app in the foreground during a
     * call.
     */
    static SipCallsManagerStateHolder sipCallManager = new SipCallsManagerStateHolder();
    /**
     * Registered for screen off, screen on and user present in registerScreenReceiver, and
     * unregistered in shutdown.
     */
    private static BroadcastReceiver screenStateReceiver = new ScreenStateReceiver();

    private static AlertDialog pendingDialog;

    /**
     * Cache for getAppPackageName; it stays null until a lookup succeeds.
     */
    private static String packageName;

    public static void markRegisterPending() {
        registerPending = true;
    }

    public static void markRestartPending() {
        restartPending = true;
    }

    /**
     * Checks only that the stored username and password are both non-empty. Host and expiry, which
     * registerIfPossible also requires, are not checked here.
     */
    public static boolean isRegisterPossible() {
        AppSettings settings = SettingsManager.getAppSettings();
        String user = settings.getUsername();
        String server = settings.getPassword();

        boolean userValid = !StringUtils.isEmpty(user);
        boolean passwordValid = !StringUtils.isEmpty(server);
        boolean registerPossible = userValid && passwordValid;
        String.format("registerPossible: %b userValid: %b passwordValid: %b",  registerPossible, userValid, passwordValid);
        Log.debug();
        return registerPossible;
    }

    public static boolean isAutoRegisterPossible()
    {
        // Auto registration is allowed once the first run (registration) is done.
        boolean firstRun = SettingsManager.getAppSettings().isFirstRun();
        String.format("autoRegisterPossible: %b", !firstRun);
        Log.debug();
        return !firstRun;
    }

    /**
     * Returns true only when all three hold: state CONNECTED, isConnected and isAvailable. A null
     * active network, or any exception on the way, gives false.
     */
    public static boolean isInternetAvailable() {
        try {
            ConnectivityManager connec = (ConnectivityManager)appContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connec.getActiveNetworkInfo();

            if (activeInfo != null) {
                NetworkInfo.State state = activeInfo.getState();
                boolean connected = activeInfo.isConnected();
                boolean available = activeInfo.isAvailable();
                String.format("Internet connection state: %s connected: %b available: %b", state, connected, available);
                Log.debug();

                return state == NetworkInfo.State.CONNECTED && connected && available;
            }
        }
        catch (Exception e) {
            new StringBuilder("Error while checking internet connection availability: ").append(e);
            Log.warn();
        }

        return false;
    }

    /**
     * Compares only the type of the active network with TYPE_WIFI and does not check whether it is
     * connected. With no active network, getType throws inside the try, the catch logs it, and the
     * result is false.
     */
    public static boolean isWifiConnected() {
        try {
            ConnectivityManager connec = (ConnectivityManager)appContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connec.getActiveNetworkInfo();

            int activeNetworkType = activeInfo.getType();
            if(activeNetworkType == connec.TYPE_WIFI)
                return true;
        }
        catch (Exception e) {
            new StringBuilder("Error while checking internet connection availability: ").append(e);
            Log.warn();
        }

        return false;
    }

    /**
     * Runs before onCreate. The logger is set first so that every later Log call has a target, and
     * appContext is stored so the static helpers can use it from this point on.
     */
    public VippieApplication() {
        Log.setLogger(new DebugLogger());

        appContext = this;
    }


    /**
     * Order matters. Native libraries load first, then initialize uses the appContext set by the
     * constructor, then FilePaths, analytics, the database and finally mainHandler. Anything that
     * posts to mainHandler has to wait until this method returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        NativeLibrariesLoader.loadLibraries(appContext);
        ContextHolder contextHolder = new ContextHolder(this);

        Log.trace();

        initialize();

        FilePaths.init(this);

        Log.trace();

        appStarted = true;

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is given in seconds, so queued hits are sent every 1800 s,
        // which is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        analyticsTracker = analytics.newTracker(getString(R.string.ga_trackingId));
        analyticsTracker.enableAdvertisingIdCollection(true);
        analyticsTracker.enableAutoActivityTracking(true);

        VippieDatabase.open(this);
        mainHandler = new HandlerHolder((byte) 0);
    }

    /**
     * Throws instead of returning null when onCreate has not yet created the tracker.
     */
    public static Tracker getAnalyticsTracker() {
        if(analyticsTracker == null)
            throw new NullPointerException("Analytics tracker is null, analytics seems not enabled here");
        return analyticsTracker;
    }


    /**
     * Synchronized and guarded by appInitialized, so repeated or concurrent calls do the work
     * once. shutdown clears the flag, which lets a later call run it again. The monitors are
     * created only when null; shutdown nulls them, so each new cycle gets fresh ones.
     */
    public synchronized static void initialize() {
        if (! appInitialized) {
            ensureAccount(appContext);
            appInitialized = true;

            if (networkMonitor == null) {
                networkMonitor = new NetworkMonitor(appContext);
                networkMonitor.setListener(new RegisterRequestListener((byte) 0));
            }

            if (phoneStateMonitor == null)
                phoneStateMonitor = new CpuWakeLock(appContext);

            com.a.a.b.h ilc_builder = new com.a.a.b.h(appContext);

            int memoryCacheSize = computeMemoryCacheSize();
            // computeMemoryCacheSize returns megabytes, which are turned into bytes here. For
            // example, 19 gives 19 * 1024 * 1024 = 19922944.
            com.a.a.a.b.a.b memoryCache = new com.a.a.a.b.a.b(memoryCacheSize * 1024 * 1024);
            if (ilc_builder.k != 0) {
                e.c("memoryCache() and memoryCacheSize() calls overlap each other");
            }
            ilc_builder.n = memoryCache;

            // Image loader defaults for everything not configured above
            if (ilc_builder.c == null) {
                // Each of these two fields that is still null gets a default built from the same
                // three builder fields. A field that was already set turns on its matching flag
                // instead.
                ilc_builder.c = com.a.a.b.a_2.a(ilc_builder.g, ilc_builder.h, ilc_builder.j);
            } else {
                ilc_builder.e = true;
            }
            if (ilc_builder.d == null) {
                ilc_builder.d = com.a.a.b.a_2.a(ilc_builder.g, ilc_builder.h, ilc_builder.j);
            } else {
                ilc_builder.f = true;
            }
            if (ilc_builder.o == null) {
                if (ilc_builder.p == null) {
                    ilc_builder.p = new com.a.a.a.a.b.b();
                }
                Context builderContext = ilc_builder.b;
                com.a.a.a.a.b.a fileNameGenerator = ilc_builder.p;
                int diskCacheSize = ilc_builder.l;
                int diskCacheFileCount = ilc_builder.m_2;
                com.a.a.a.a.a_2 diskCache;
                // The disk store is chosen in this order: a positive l first, then a positive m_2,
                // and otherwise the third form, whose directory is obtained with the extra true
                // argument.
                if (diskCacheSize > 0) {
                    File cacheDir = f.a(builderContext);
                    diskCache = new com.a.a.a.a.a.b(cacheDir, fileNameGenerator, diskCacheSize);
                } else if (diskCacheFileCount > 0) {
                    File cacheDir = f.a(builderContext);
                    diskCache = new com.a.a.a.a.a.a(cacheDir, fileNameGenerator, diskCacheFileCount);
                } else {
                    File cacheDir = f.a(builderContext, true);
                    diskCache = new com.a.a.a.a.a.c(cacheDir, fileNameGenerator);
                }
                ilc_builder.o = diskCache;
            }
            if (ilc_builder.n == null) {
                int configuredSize = ilc_builder.k;
                int cacheSize = configuredSize == 0 ? (int) (Runtime.getRuntime().maxMemory() / 8L) : configuredSize;
                ilc_builder.n = new com.a.a.a.b.a.c(cacheSize);
            }
            if (ilc_builder.i) {
                ilc_builder.n = new com.a.a.a.b.a.a(ilc_builder.n, new com.a.a.b.a.k());
            }
            if (ilc_builder.q == null) {
                Context builderContext = ilc_builder.b;
                ilc_builder.q = new com.a.a.b.d.a(builderContext);
            }
            if (ilc_builder.r == null) {
                boolean writeLogs = ilc_builder.t;
                ilc_builder.r = new com.a.a.b.b.a(writeLogs);
            }
            if (ilc_builder.s == null) {
                ilc_builder.s = new com.a.a.b.e_2().a();
            }
            // Built only after every default above is filled in and then handed on.
            // AnalyticsSetup.start runs last, still inside the once-only guard.
            g ilc = new g(ilc_builder, (byte) 0);
            com.a.a.b.f_2.a().a(ilc);

            AnalyticsSetup.start(appContext);
        }
    }

    /**
     * Works out the cache size in megabytes from the memory class: subtract 25, then halve with
     * integer division. A class of 64 gives (64 - 25) / 2 = 19. A class of 25 or below gives zero
     * or less, and that value is returned unchanged. Any Throwable falls back to 10.
     */
    private static int computeMemoryCacheSize() {
        int memoryCacheSize;

        try {
            int memClass = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

            new StringBuilder("VippieApplication memoryClass: ").append(Integer.toString(memClass));
            Log.error();

            int heapSize = memClass - 25;
            heapSize = heapSize / 2;

            new StringBuilder("VippieApplication memoryClass using custom heap size: ").append(Integer.toString(heapSize));
            Log.error();

            memoryCacheSize = heapSize;
        }
        catch (Throwable e) {
            Log.error();
            memoryCacheSize = 10;
        }
        return memoryCacheSize;
    }

    /**
     * Acts only when initialized and clears the flag first, so a second call does nothing. A
     * failed unregister is only logged and does not stop the steps after it. Table recreation
     * comes before the relaunch, and the relaunch needs FLAG_ACTIVITY_NEW_TASK because appContext
     * is not an Activity.
     */
    private synchronized static void shutdown() {
        if (appInitialized) {
            appInitialized = false;

            try {
                appContext.unregisterReceiver(screenStateReceiver);
            }
            catch (Exception e) {
                new StringBuilder("VippieApplication error unregistering screen state receiver: ").append(e);
                Log.warn();
            }

            clearSipListeners();

            if (networkMonitor != null) {
                stopNetworkMonitor();
                networkMonitor = null;
            }

            AnalyticsSetup.stop();

            if (phoneStateMonitor != null) {
                phoneStateMonitor.release();

                phoneStateMonitor = null;
            }

            if (registerPending) {
                registerPending = false;
                VippieDatabase.recreateTables();
            }

            if (restartPending) {
                restartPending = false;
                Intent restartIntent = new Intent(appContext, Main.class);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                appContext.startActivity(restartIntent);
            }
        }
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        Log.warn();

        if (com.a.a.b.f_2.a().b != null) {
            com.a.a.b.f_2.a().b();
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments. appRunning is cleared first
     * so that connectivity events stop registering. The receiver, SIP listener, database,
     * geolocation state, executor and main looper are then stopped in that order.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.trace();

        setAppRunning(false);
        unregisterConnectivityReceiver();

        SipAccount service = getSipService();
        service.reset();
        service.removeListener(sipListener);

        VippieDatabase.closeDatabase();
        GeoUtils geo = FeatureRegistry.getInstance().getGeolocation();
        // Geolocation is stopped by hand here: an empty message 0 goes to its handler, both of its
        // lists are cleared, and its receiver registration is removed.
        geo.handler.sendEmptyMessage(0);
        geo.locations.clear();
        geo.listeners.clear();
        appContext.unregisterReceiver(geo);

        try {
            // shutdownNow interrupts a task that is running and drops the queued ones. Any
            // exception it throws is ignored, so the looper below is still quit.
            executor.shutdownNow();
        }
        catch (Exception ignored) {}

        if (mainHandler != null)
            mainHandler.getHandler().getLooper().quit();
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Looked up once and then cached. If the lookup fails, the field stays null, null is returned,
     * and the next call tries again.
     */
    public static String getAppPackageName() {
        if (packageName == null) {
            PackageManager packageManager = appContext.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);

                packageName = packageInfo.packageName;
            }
            catch (PackageManager.NameNotFoundException e) {
                Log.warn("VippieApplication: cannot generate package name", e);
            }
        }

        return packageName;
    }

    public static SipAccount getSipService() {
        return SipManager.getInstance();
    }

    public static FeatureProvider getFeatures() {
        return FeatureRegistry.getInstance();
    }

    public static PhoneSettings getSettings() {
        return SettingsManager.getAppSettings();
    }

    public static void reloadSettings() {
        SettingsManager.reload();
    }

    public static ContentResolver getResolver() {
        return appContext.getContentResolver();
    }

    public static ContactManager getContactsProvider() {
        return ContactsRepository.getInstance();
    }

    public static MessageStore getMessagesProvider() {
        return MessagesRepository.getInstance();
    }

    public static CallsLogStore getCallsLog() {
        return CallsLogMonitor.getInstance();
    }

    public static VoicemailManager getVoicemail() {
        return VoicemailManager.getInstance();
    }

    /**
     * The number is URI-decoded before the tel URI is built. FLAG_ACTIVITY_NEW_TASK is needed
     * because the start comes from the application context rather than from an Activity.
     */
    public static void callNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", Uri.decode(number), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        appContext.startActivity(intent);
    }

    public static void clearPendingNumber() {
        pendingNumber = null;
    }

    /**
     * The contact name is used only when the contact is non-null, has an id of 0 or more, and has
     * a non-blank name. Otherwise the address is used; when the address is null, the result is the
     * user of the contact's selected number, or null if no number is selected.
     */
    public static String resolveDisplayName(Contact contact, String address) {
        String res;

        if (contact == null || contact.id < 0 || contact.name == null || contact.name.trim().equals("")) {
            if (address == null) {
                ContactNumber number = contact.getSelectedNumber();
                res = number != null ? number.uri.user : null;
            }
            else
                res = address;
        }
        else
            res = contact.name;
        return res;
    }

    public static String getDeviceId2() {
        TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * A null or empty number gives the default contact name string. Otherwise the contact is
     * looked up by number and the number itself is passed as the address, so an unknown number is
     * shown as itself.
     */
    public static String getContactName(String dialNumber) {
        String contactName;
        if (! isEmpty(dialNumber)) {
            Contact contact = ContactsRepository.getInstance().getContactByNumber(dialNumber, true);

            contactName = resolveDisplayName(contact, dialNumber);
        }
        else
            contactName = appContext.getString(R.string.contact_name_default);
        return contactName;
    }

    /**
     * Keeps only digits and plus signs, so "+1 (555) 010-9999" becomes "+15550109999".
     */
    public static String stripNonDialChars(String str) {
        return str.replaceAll("[^+0-9]", "");
    }

    /**
     * Cleans the URI user in place and then acts on it. Actions 0 and 1 call SIP URIs through
     * callViaServer and only log other schemes; action 1 also clears callPending. Action 2 opens
     * the messages screen for the alias-resolved URI with its host filled in. Any other action
     * does nothing, and a null or invalid URI shows the empty number toast.
     */
    public static void handleDialAction(Context context, com.jalvatra.util.Uri uri, int action) {
        if (uri != null) {
            // Removes every character other than letters, digits and _ # ? @ + . , * -, so a user
            // of "(555) 123 4567" becomes "5551234567".
            Pattern p = Pattern.compile("[^A-Za-z0-9_#?@+_.,*-]");
            Matcher m = p.matcher(uri.user);

            uri.user =  m.replaceAll("");
        }
        if (uri != null && uri.isValid()) {
            switch (action) {
                case 0: {
                    new StringBuilder("Uri in handle number").append(uri).append("Action default");
                    Log.debug();
                    AppSettings settings = SettingsManager.getAppSettings();
                    String scheme = uri.getScheme();
                    if (isSipUri(uri))
                        callViaServer(context, (SipUri)uri);
                    else
                        reportUnsupportedAction(0, uri);
                    break;
                }
                case 1:
                    if (isSipUri(uri)) {
                        AppSettings settings = SettingsManager.getAppSettings();
                        callViaServer(context, (SipUri)uri);
                        callPending = false;
                    }
                    else {
                        AppSettings settings = SettingsManager.getAppSettings();
                        reportUnsupportedAction(action, uri);
                    }
                    break;
                case 2:
                    // Cast without a scheme check, so this action requires the URI to be a SipUri.
                    SipUri smsUri = addHost(resolveAlias((SipUri) uri, false));

                    openMessages(context, smsUri);
                    break;
            }
        }
        else
            Toast.makeText(appContext, R.string.empty_number_error, Toast.LENGTH_LONG).show();
    }

    private static boolean isSipUri(com.jalvatra.util.Uri uri) {
        return "sip".equals(uri.getScheme());
    }

    private static void reportUnsupportedAction(int action, com.jalvatra.util.Uri uri) {
        String.format("Can't perform action %d for uri: %s", action, uri);
        Log.warn();
    }

    public static SipUri toSipUri(SipUri sipUri) {
        return sipUri;
    }

    /**
     * Users that start with 950msg, or equal 750, get the default host from settings. Every other
     * user gets the server returned by SipServersManager.lookupServer for that user.
     */
    public static SipUri addHost(SipUri sipUri) {
        String host;
        if(sipUri.user.startsWith("950msg") || sipUri.user.equals("750"))
            host = getSettings().getDefaultHost();
        else
            host = SipServersManager.lookupServer(sipUri.user);

        new StringBuilder("VippieAplication added host:").append(host).append("for number: ").append(sipUri.displayName)
                .append("for user: ").append(sipUri.user);
        Log.debug();
        return SipUri.withHost(sipUri , host);
    }

    public static SipUri applyDefaults(SipUri sipUri) {
        return resolveAlias(sipUri, false);
    }


    /**
     * A configured alias replaces the user and keeps the host, display name and port. With no
     * alias, a server call prefixes int to every user except the 950msg and 750 ones, so user
     * 12345 becomes int12345. Otherwise the URI is returned unchanged.
     */
    public static SipUri resolveAlias(SipUri sipUri, boolean isServerCall) {
        MediaHandler mediaHandler = SipManager.getInstance().getMediaHandler();
        if (mediaHandler.hasAlias(sipUri.user)) {
            return SipUri.obtain(mediaHandler.getAlias(sipUri.user),sipUri.host ,sipUri.displayName, sipUri.port);
        }

        if (!sipUri.user.startsWith("950msg") && !sipUri.user.equals("750") && isServerCall){
            return SipUri.obtain("int" + sipUri.user, sipUri.host ,sipUri.displayName, sipUri.port);
        }
        return sipUri;
    }

    public static void callViaServer(Context context, SipUri sipUri) {
        SipAccount service = getSipService();
        AppSettings settings = getSettings();

        Log.debug();
        new StringBuilder("VippieApplication calling server: ").append(sipUri.host);
        Log.debug();

        // The alias is resolved before addHost, so the host lookup sees the aliased user rather
        // than the one that was dialled.
        sipUri = (SipUri) applyDefaults(sipUri); // resolve alias
        sipUri = addHost(sipUri);

        new StringBuilder("VippieApplication calling server changed if needed: ").append(sipUri.host);
        Log.debug();

        try {
            // Mode 0 asks the user through the call mode dialog. Any other value outside 0 to 2
            // places no call. A SipCallException is logged, and callers get no sign of failure.
            switch (settings.getCallMode()) {
                case 0:
                    showCallModeDialog(context, sipUri);
                    break;

                case 1:
                    service.getCallHandler().startCall(sipUri, false);
                    break;

                case 2:
                    service.getCallHandler().startCall(sipUri, true);
                    break;
            }
        }
        catch (SipCallException ignored) {
            Log.warn("VippieApplication error starting call", ignored);
        }
    }


    public static boolean isEnabled() {
        return true;
    }

    /**
     * Works like callViaServer, but the mode comes from the caller instead of the settings. The
     * alias and host steps are the same, and a failed start is only logged.
     */
    public static void callWithMode(final Context context, final SipUri sipUri, int modeList) {
        SipAccount service = getSipService();
        AppSettings settings = getSettings();

        new StringBuilder("VippieApplication calling server: ").append(sipUri.host).append("user: ").append(sipUri.user);
        Log.debug();

        SipUri sipUri2 = (SipUri) applyDefaults(sipUri); // resolve alias
        sipUri2 = addHost(sipUri2);

        new StringBuilder("VippieApplication calling server changed if needed: ").append(sipUri2.host).append("user: ")
                .append(sipUri2.user).append("displayname: ").append(sipUri2.displayName);
        Log.debug();

        try
        {
            switch (modeList) {
                case 0:
                    showCallModeDialog(context, sipUri2);
                    break;

                case 1:
                    service.getCallHandler().startCall(sipUri2, false);
                    break;

                case 2:
                    service.getCallHandler().startCall(sipUri2, true);
                    break;
            }
        }
        catch (SipCallException ex)
        {
            Log.warn("VippieApplication error starting call", ex);
        }
    }

    /**
     * Adds only the host and skips alias resolution. When a call is started directly (modes 1 and
     * 2), the calling screen is closed through clearAndFinish; mode 0 leaves it open behind the
     * dialog. A SipCallException skips the close.
     */
    public static void callWithModeAndDismiss(final Context context, final SipUri sipUri, int modeList) {
        SipAccount service = getSipService();
        AppSettings settings = getSettings();

        new StringBuilder("VippieApplication calling server: ").append(sipUri.host).append("user: ").append(sipUri.user);
        Log.debug();

        SipUri sipUri2 = addHost(sipUri);

        new StringBuilder("VippieApplication calling server changed if needed: ").append(sipUri2.host).append("user: ")
                .append(sipUri2.user).append("displayname: ").append(sipUri2.displayName);
        Log.debug();

        try
        {
            switch (modeList) {
                case 0:
                    showCallModeDialog(context, sipUri2);
                    break;

                case 1:
                    service.getCallHandler().startCall(sipUri2, false);
                    clearAndFinish(context);
                    break;

                case 2:
                    service.getCallHandler().startCall(sipUri2, true);
                    clearAndFinish(context);
                    break;
            }
        }
        catch (SipCallException ex)
        {
            Log.warn("VippieApplication error starting call", ex);
        }
    }

    /**
     * Adds only the host, skips the alias and the mode dialog, and passes false as the second
     * startCall argument, as mode 1 does.
     */
    public static void callDirect(SipUri sipUri) {
        SipAccount service = getSipService();


        SipUri sipUri2 = addHost(sipUri);

        try
        {
            service.getCallHandler().startCall(sipUri2, false);
        }
        catch (SipCallException ex)
        {
            Log.warn("VippieApplication error starting call", ex);
        }
    }

    /**
     * Passes the display name as the address, 0 as the messages type and the user as the login.
     * NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP reuses an instance
     * already on the stack by clearing the activities above it.
     */
    public static void openMessages(Context context, com.jalvatra.util.Uri uri) {
        Intent i = new Intent(context, MessagesFragmentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseMessagesFragment.putAddressExtra(i, uri.displayName);
        BaseMessagesFragment.putMessagesTypeExtra(i, 0);
        BaseMessagesFragment.putLoginExtra(i, uri.user);

        context.startActivity(i);
    }

    /**
     * Clears pendingNumber and finishes the calling Activity, except the dialer, which stays open.
     * A context that is not an Activity is left alone.
     */
    private static void clearAndFinish(Context context) {
        pendingNumber = null;
        if (context instanceof  Activity && !(context instanceof DialerActivity)) {
            ((Activity)context).finish();
        }
    }

    /**
     * Shows a translucent dialog without a title bar. Its audio and video buttons each get their
     * own listener, and both listeners hold the same URI and the dialog.
     */
    private static void showCallModeDialog(final Context context, final SipUri sipUri) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.callmode_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title_custom);
        title.setText(R.string.callmode_dialog_title);
        ImageButton audio = (ImageButton) dialog.findViewById(R.id.callmode_dialog_audio);
        audio.setOnClickListener(new DialClickListener(sipUri, dialog));
        ImageButton video = (ImageButton) dialog.findViewById(R.id.callmode_dialog_video);
        video.setOnClickListener(new DialWithVideoClickListener(sipUri, dialog));
        dialog.show();
    }

    /**
     * Counts the contact's numbers flagged 1. More than one shows a chooser titled with the
     * contact name. One or none looks up a URI and dials it with action 1, and nothing happens
     * when no URI is found. A null contact is only logged.
     */
    public static void callContact(final Context context, Contact contact) {
        if (contact == null) {
            Log.warn();
            return;
        }

        int numbersOfType = PhoneNumberLabels.countFlagged(contact, 1);
        if (numbersOfType > 1) {  // more than one number to choose
            PhoneNumberLabels labels = new PhoneNumberLabels();
            labels.buildLabels(context, contact, 1);
            showChooser(context, contact.name, labels.labels, new ContactClickListener(labels, context));
        }
        else {
            com.jalvatra.util.Uri uri = PhoneNumberLabels.findUri(contact, 1);
            if (uri != null)
                handleDialAction(context, uri, 1);
        }
    }

    public static void showChooser(Context context, String title, String[] labels, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(labels, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Besides registering for the screen intents, it also registers the connectivity receiver,
     * stops the network monitor and posts a foreground state of false to mainHandler. It always
     * returns true, even when the registration failed and was only logged.
     */
    public static boolean registerScreenReceiver() {
        Log.info();

        registerConnectivityReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        try {
            appContext.registerReceiver(screenStateReceiver, filter);
        }
        catch (Exception e) {
            new StringBuilder("VippieApplication error registering screen state receiver: ").append(e);
            Log.warn();
        }

        stopNetworkMonitor();
        mainHandler.sendForegroundState(false);

        return true;
    }

    static void stopNetworkMonitor() {
        // The field is copied to a local first, so a concurrent shutdown that nulls it cannot
        // cause a failure between the check and the call.
        NetworkMonitor monitor = networkMonitor;
        if (monitor != null)
            monitor.stop();
    }


    private static void scheduleNetworkMonitor(long timeout) {
        NetworkMonitor monitor = networkMonitor;
        if (monitor != null)
            monitor.schedule(timeout);
    }

    /**
     * Registers the connectivity receiver and posts a foreground state of true to mainHandler. It
     * always returns true.
     */
    public static boolean startService() {
        registerConnectivityReceiver();

        mainHandler.sendForegroundState(true);
        return true;
    }

    /**
     * Does nothing while a receiver is registered, so repeated calls do not stack registrations.
     * On failure the field goes back to null, so the next call tries again.
     */
    private synchronized static void registerConnectivityReceiver() {
        try {
            if (connectivityReceiver == null) {
                Log.debug();

                connectivityReceiver = new ConnectivityReceiver(appContext);

                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                appContext.registerReceiver(connectivityReceiver, filter);

                Log.debug();
            }
        }
        catch (Exception e) {
            connectivityReceiver = null;

            new StringBuilder("VippieApplication error registering connection receiver: ").append(e);
            Log.warn();
        }
    }


    /**
     * The field is nulled whether or not unregistering worked, so the next register call always
     * creates a new receiver.
     */
    private synchronized static void unregisterConnectivityReceiver() {
        try {
            if (connectivityReceiver != null) {
                appContext.unregisterReceiver(connectivityReceiver);

                Log.debug();
            }
        }
        catch (Exception e) {
            new StringBuilder("VippieApplication error unregistering connection receiver: ").append(e);
            Log.warn();
        }

        connectivityReceiver = null;
    }

    /**
     * Adds the shared listener, then enables or disables the account according to the online flag.
     * A SipTransportException is only logged.
     */
    synchronized static void openSipManager(boolean online) {
        Log.debug();

        try {
            SipAccount service = SipManager.getInstance();
            service.addListener(sipListener);
            service.setEnabled(online);
        }
        catch (SipTransportException e) {
            new StringBuilder("Opening sip manager error: ").append(e);
            Log.warn();
        }
    }

    /**
     * Connects only when the user, password and default host are non-empty and the expiry is above
     * zero. The pending push intent is handled only after connect returns. A SipTransportException
     * skips that step and leaves the intent in place for a later call.
     */
    synchronized static void registerIfPossible() {
        Log.debug();

        AppSettings settings = SettingsManager.getAppSettings();

        String user = settings.getUsername();
        String password = settings.getPassword();
        String host = settings.getDefaultHost();
        int port = settings.getExpiry();

        boolean userProvided = !isEmpty(user);
        boolean passwordProvided = ! isEmpty(password);
        boolean proxyProvided = ! isEmpty(host);
        boolean portProvided = port > 0;

        if (userProvided && passwordProvided && proxyProvided && portProvided) {
            String.format("User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b - registration proceed",
                    userProvided, passwordProvided, proxyProvided, portProvided);
            Log.trace();
            try {
                if(SipManager.getInstance() != null)
                    SipManager.getInstance().connect();

                handlePushIntent();
            } catch (SipTransportException e) {
                Log.info("Error while registering", e);
            }
        }
        else {
            String.format("User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b - registration aborted",
                    userProvided, passwordProvided, proxyProvided, portProvided);

            Log.trace();
        }
    }

    /**
     * The pending intent is read and cleared together under lock, so two callers cannot both
     * handle it. Instant-message keys become a ParkingSipCall built from the extras, with ct equal
     * to v setting hasVideo. Key mc adds a call terminator for the caller and then starts the
     * intent. Any other key just starts the intent.
     */
    public static void handlePushIntent() {
        Log.debug();

        Intent pullIntent = null;

        synchronized (lock) {
            if (hasPendingIntent()) {
                Log.debug();

                pullIntent = takePendingIntent();
                setPendingIntent(null);
            }
        }

        if (pullIntent != null) {
            String key = pullIntent.getStringExtra("key");
            if (PushMessageTypeChecker.isInstantMessage(key)) {
				String callId = pullIntent.getStringExtra("ci");

                SipUri uri = parsePushCall(pullIntent);
                String callType = pullIntent.getStringExtra("ct");
                boolean hasVideo = "v".equals(callType);
                ParkingSipCall parkingCall = new ParkingSipCall(uri, callId, hasVideo);

                try {
                    SipManager.getInstance().getCallHandler().handleSessionEvent(parkingCall);
                }
                catch (SipCallException e) {
                    new StringBuilder("VippieApplication error scheduling incoming push call: ").append(e);
                    Log.warn();
                }
            }
            else {
                boolean isMissedCall = "mc".equals(key);

                if (isMissedCall) {
                    // A RuntimeException while adding the terminator is logged, and the intent is
                    // still started below.
                    try {
                        SipUri uri = parsePushCall(pullIntent);
                        SipCallTerminator terminator = new SipCallTerminator(uri);
                        SipManager.getInstance().getCallHandler().addCallListener(terminator);
                    }
                    catch (RuntimeException e) {
                        new StringBuilder("VippieApplication error scheduling incoming push call: ").append(e);
                        Log.warn();
                    }

					appContext.startActivity(pullIntent);
                }
				else {
					appContext.startActivity(pullIntent);
				}
            }
        }
    }

    /**
     * Builds the URI from the cl extra as the address and the cdn extra as the display name, which
     * gets a plus prefix. It uses the default host from settings and an empty port string.
     */
    private static SipUri parsePushCall(Intent pullIntent) {
        String address = pullIntent.getStringExtra("cl");
        String callerDispName = pullIntent.getStringExtra("cdn");
        String formattedDispName = SipServersManager.withPlusPrefix(callerDispName);
        SipUri uri = SipUri.obtain(address, SettingsManager.getAppSettings().getDefaultHost(), formattedDispName, "");

        String.format("VippieApplication call push info address:%s callerDispName:%s uri:%s", address, formattedDispName, uri);
        Log.debug();
        return uri;
    }

    private static Object lock = new Object();

    private synchronized static boolean hasPendingIntent() {
        return VippieApplication.pendingIntent != null;
    }

    private synchronized static Intent takePendingIntent() {
        return  VippieApplication.pendingIntent;
    }

    /**
     * shutdownSession and handlePushIntent also call this with null to drop the stored intent.
     */
    public synchronized static void setPendingIntent(Intent intent) {
        VippieApplication.pendingIntent = intent;
    }


    /**
     * Drops any queued message 2 and posts message 5 at once, so a delayed check that was waiting
     * does not also run.
     */
    public static void scheduleRegisterCheck() {
        HandlerHolder holder = VippieApplication.mainHandler;
        holder.getHandler().removeMessages(2);
        holder.getHandler().sendEmptyMessage(5);
    }

    /**
     * Replaces any queued message 2 with a new one 6000 ms later. Repeated calls keep pushing the
     * check back rather than queueing several.
     */
    public static void scheduleDelayedCheck() {
        HandlerHolder holder = VippieApplication.mainHandler;
        holder.getHandler().removeMessages(2);
        holder.getHandler().sendEmptyMessageDelayed(2, 6000L);
    }

    /**
     * Cancels pendingDialog when one is set. An IllegalArgumentException from cancel is logged and
     * ignored.
     */
    public static void cancelDialog() {
        if (pendingDialog != null) {
            try {
                pendingDialog.cancel();
            }
            catch (IllegalArgumentException ignore) {
                Log.debug();
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }


    /**
     * Posts message 6 to uiHandler with the code as arg1 and the varargs array as obj. When no
     * values are passed, obj is an empty array, not null.
     */
    public static void postMessage(int code, Object... data) {
        Message message = VippieApplication.uiHandler.obtainMessage(6, code, 0, data);
        VippieApplication.uiHandler.sendMessage(message);
    }


    public static void stopApp() {
        shutdownSession(false);
    }

    /**
     * Teardown runs in this order: the connectivity receiver goes first so no new registration
     * starts, then the flags and the pending intent are cleared and SIP is unbound. Next, all
     * activities are finished when notify is false, the stack is always cleared, and the FINISH
     * broadcast is sent. shutdown runs after that, and the cache is cleared last.
     */
    public static void shutdownSession(boolean notify) {
        Log.debug();

        unregisterConnectivityReceiver();

        setVersionChecked(false);

        if (hasPendingIntent())
            VippieApplication.setPendingIntent(null);

        setAppRunning(false);

        unbindSip();

        if (!notify)
            ActivityUtils.finishAll(appContext);

        ActivityUtils.clearStack(appContext);

        Log.debug();

        Intent stopIntent = new Intent("unique.packagename.FINISH");
        appContext.sendBroadcast(stopIntent);

        shutdown();

        cache.clear();
    }

    /**
     * Resets the SIP account and removes the shared listener that openSipManager added.
     */
    static void unbindSip() {
        Log.trace();

        SipAccount service = getSipService();
        service.reset();
        service.removeListener(sipListener);
    }


    public static synchronized void setAppRunning(boolean appRunning) {
        VippieApplication.appRunning = appRunning;
    }

    public static synchronized boolean isAppRunning() {
        return appRunning;
    }

    public static void markCallPending() {
        callPending = true;
    }

    public static void setPlaceholderNumber(String number) {
        VippieApplication.placeholderNumber = number;
    }

    /**
     * Returns the empty string when the package info cannot be read.
     */
    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo pInfo;
            pInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);

            version = pInfo.versionName;
        }
        catch (Exception e) {
            Log.info(e);
        }
        return version;
    }

    public static void setVersionChecked(boolean checked) {
        if(checked)
            VippieApplication.versionChecked = true;
        else
            VippieApplication.versionChecked = false;
    }

    public static boolean isVersionChecked() {
        return VippieApplication.versionChecked;
    }


    /**
     * Turns the registrar and the receiver on together, as disablePush turns them off together, so
     * the two stay in step.
     */
    public static void enablePush() {
        PushRegistrar.setEnabled(appContext, true);
        VippiePushReceiver.setEnabled(appContext, true);
    }

    public static void disablePush() {
        PushRegistrar.setEnabled(appContext, false);
        VippiePushReceiver.setEnabled(appContext, false);
    }

    /**
     * Replaces any queued message 2 with message 4. It then re-registers the receivers and posts a
     * foreground state of false through registerScreenReceiver.
     */
    public static void restartSip() {
        HandlerHolder holder = VippieApplication.mainHandler;
        holder.getHandler().removeMessages(2);
        holder.getHandler().sendEmptyMessage(4);

        registerScreenReceiver();
    }

    /**
     * Holds call ids. add and remove are synchronized on the class, but getPendingCalls hands out
     * the list itself, not a copy. remove drops only the first equal id, so duplicates need one
     * removal each.
     */
    private static ArrayList pendingCalls = new ArrayList();

    public static ArrayList getPendingCalls() {
        return pendingCalls;
    }

    public static synchronized void addPendingCall(String callId) {
        pendingCalls.add(callId);
    }

    public static synchronized void removePendingCall(String callId) {
        pendingCalls.remove(callId);
    }

    static boolean foreground;
    static boolean screenOn;

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Debounces changes. Any queued message 7 is removed before a new one carrying the value is
     * sent 3000 ms later, so only the last call within 3 s takes effect. A value of true also sets
     * screenOn at once; false leaves screenOn unchanged.
     */
    public static void scheduleForeground(boolean newValue) {
        if (newValue)
            VippieApplication.screenOn = true;

        uiHandler.removeMessages(7);
        Message message = VippieApplication.uiHandler.obtainMessage(7);
        message.obj = newValue;
        VippieApplication.uiHandler.sendMessageDelayed(message, 3000L);

        String.format("Application set foreground scheduled: %b", newValue);
        Log.trace();
    }

    /**
     * The new value is (foreground && screenOn) || activeCall. For example, foreground true,
     * screenOn false and no active call gives false. Because the current value is the base, this
     * method can turn it on only through an active call. The listener is told only when the value
     * changes.
     */
    public static void updateForeground() {
        boolean baseForegroundState = VippieApplication.foreground;
        boolean activeCall = VippieApplication.sipCallManager.activeCall != null;

        boolean newForegroundState = (baseForegroundState && VippieApplication.screenOn) || activeCall;

        String.format("VippieApplication check foreground:%b (baseForegroundState:%b screenOn:%b activeCall:%b)",
                newForegroundState, baseForegroundState, VippieApplication.screenOn, activeCall);
        Log.trace();

        String.format("VippieApplication update foreground:%b prevForeground:%b", newForegroundState, VippieApplication.foreground);
        Log.trace();

        if (VippieApplication.foreground != newForegroundState) {
            VippieApplication.foreground = newForegroundState;
            notifyForeground(newForegroundState);
        }
    }


    /**
     * On true the receivers are registered again before the listener hears of the change. A null
     * listener is skipped.
     */
    static void notifyForeground(boolean newValue) {
        if (newValue)
            registerScreenReceiver();

        ForegroundListener listener = VippieApplication.foregroundListener;
        if (listener != null)
            listener.onForegroundChanged(newValue);
    }

    private static ForegroundListener foregroundListener;

    public static void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }


    /**
     * Clears both SIP listener fields under the class lock.
     */
    private synchronized static void clearSipListeners() {
        Marker eventListener = sipEventListener;
        sipEventListener = null;

        sipCallListener = null;
    }

    /**
     * Fetched from the context on first use and reused afterwards.
     */
    public static AssetManager getAppAssets() {
        if (assets == null) {
            assets = appContext.getAssets();
        }
        return assets;
    }


    public static Cache getCache() {
        return cache;
    }


    /**
     * Creates the application account if it doesn't exist.
     * @param context The context
     */
    @SuppressWarnings("deprecation")
    public static void ensureAccount(Context context) {
        // The account name and the stored password both come from app_name, and the password is
        // stored encoded. An account that already has that name is left untouched, so repeated
        // calls from initialize add nothing.
        final String accountName = context.getString(R.string.app_name);
        final String companyName = context.getString(R.string.app_name);
        final boolean hasAccount = AccountAuthenticatorService.hasAccount(context, accountName);
        Log.trace();

        if(!hasAccount) {
            final Account account = new Account(accountName, context.getString(R.string.account_type));
            final AccountManager manager = AccountManager.get(context);

            manager.addAccountExplicitly(account, StringUtils.encode(companyName), null);
            Log.debug();
        }
    }

    static void registerIfConnected(boolean checkNow) {
        // The appRunning flag is read here. Clearing it in shutdownSession or
        // onTerminate stops connectivity events from registering again during teardown.
        boolean appRunning = isAppRunning();
        boolean internetAvailable = isInternetAvailable();
        String.format("Register if possible appRunning:%b internetConnectionAvailable:%b", appRunning, internetAvailable);
        Log.debug();

        // Online, an immediate check is posted only when checkNow is true, and the receivers are
        // registered either way. Offline, the network monitor is scheduled with a 30000 ms
        // timeout. Nothing happens while the app is not running.
        if (appRunning) {
            if (isInternetAvailable()) {
                if (checkNow) {
                    Log.debug();
                    scheduleRegisterCheck();
                }
                registerScreenReceiver();
            }
            else
                scheduleNetworkMonitor(30000L);
        }
    }

    // Other names under which the code asks for the members above.

    public static PhoneSettings getAccountSettings() {
        return getSettings();
    }

    public static AssetManager getAssetManager() {
        return getAppAssets();
    }

    public static CallsLogStore getCallsLogStore() {
        return getCallsLog();
    }

    public static ContactManager getContacts() {
        return getContactsProvider();
    }

    public static ContactManager getService() {
        return getContactsProvider();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static String getDisplayName(Contact contact, String address) {
        return resolveDisplayName(contact, address);
    }

    public static String getContactDisplayName(Contact contact, String address) {
        return resolveDisplayName(contact, address);
    }

    public static FeatureProvider getFeatureManager() {
        return getFeatures();
    }

    public static SipAccount getInstance() {
        return getSipService();
    }

    public static SipAccount getConnectionManager() {
        return getSipService();
    }

    public static MessageStore getMessageStore() {
        return getMessagesProvider();
    }

    public static void showListDialog(Context context, String title, String[] labels, DialogInterface.OnClickListener listener) {
        showChooser(context, title, labels, listener);
    }

    public static void startCall(Context context, SipUri sipUri) {
        callViaServer(context, sipUri);
    }

    public static SipUri normalizeUri(SipUri sipUri) {
        return applyDefaults(sipUri);
    }

    /**
     * Performs only the host step; unlike normalizeUri, it does not resolve an alias.
     */
    public static SipUri prepareCallUri(SipUri sipUri) {
        return addHost(sipUri);
    }

    /** The account registered: the back-off of failed attempts starts again from the first. */
    static void onRegistered() {
        retryCount = 0;
    }

    /** Replaces any pending registration attempt by one after the given delay. */
    static void scheduleReregister(int milliseconds) {
        HandlerHolder holder = VippieApplication.mainHandler;
        holder.getHandler().removeMessages(2);
        holder.getHandler().sendEmptyMessageDelayed(2, milliseconds);
    }

    static void setRegistrationEnabled(boolean enabled) {
        // The flag is passed as checkNow. With false, the receivers are still registered when
        // online, but no immediate check is posted.
        registerIfConnected(enabled);
    }

    /** The account is gone: at shutdown the tables are recreated and the app starts anew. */
    public static void onAccountDeactivated() {
        markRegisterPending();
        markRestartPending();
    }

    public static void resetAccount() {
        getSettings().clearCredentials();
    }

    /** A screen was opened from a push notification: the SIP session is started if it is not. */
    public static void onOpenedFromPush() {
        registerScreenReceiver();
    }
}
