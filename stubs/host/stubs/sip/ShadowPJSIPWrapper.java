package stubs.sip;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN, host only (Robolectric): replaces the native SIP stack (libpjsip.so) together with the
 * network and the SIP server behind it. It is a Robolectric shadow of the static natives of
 * com.jalvatra.pjsipwrapper.PJSIPWrapper (robolectric.properties: shadows=stubs.sip.ShadowPJSIPWrapper,
 * instrumentedPackages=com.jalvatra.jni,com.jalvatra.pjsipwrapper,...). No SIP is spoken.
 *
 * What it does, as the stack and the server would:
 * - REGISTER succeeds (200) only for a login/password pair that the app server's stand-in issued
 *   through {@link #issueCredentials}; a known login with another password gets 401, an unknown
 *   login 403.
 * - Calls to numbers nobody answers for (neither an issued login nor {@link #addRemoteParty}) end
 *   with 404; calls to known ones ring (180) and the remote side answers (200) after the answer
 *   delay, unless auto-answer is off ({@link #remoteAnswer} then answers).
 * - The remote side can hang up, hold, ask for video, call in, send MESSAGEs, MWI and presence NOTIFYs through the
 *   static methods in the "remote side" section below.
 * - Every event reaches the app the way the native code delivers it: through PJSIPWrapper's private
 *   static *Callback methods (found by name, called by reflection), on the stand-in's own thread.
 * Arguments are read by position, as the app passes them (e.g. createOrModifyAccount's 4th
 * argument is the auth user name and its 5th the password; sendSMS's 2nd is the body and its 7th
 * the key the send status reports back).
 */
@Implements(value = PJSIPWrapper.class, isInAndroidSdk = false)
public class ShadowPJSIPWrapper {

    // pjsip_inv_state values reported by callstateCallback
    static final int CALLING = 1, INCOMING = 2, EARLY = 3, CONFIRMED = 5, DISCONNECTED = 6;
    // pjsua_call_media_status values reported by audioMediaStateCallback
    static final int MEDIA_ACTIVE = 1, MEDIA_LOCAL_HOLD = 2, MEDIA_REMOTE_HOLD = 3;

    static final class Account {
        final int id;
        String localUri, regUri, user, password;
        volatile boolean registered;

        Account(int id) {
            this.id = id;
        }

        String host() {
            return hostOf(regUri);
        }

        String aor() {
            return "sip:" + userOf(localUri) + "@" + host();
        }
    }

    static final class Call {
        final int id;
        final Account account;
        final String remoteUser;
        final boolean incoming;
        final boolean secure;
        volatile int state;
        volatile boolean held, video;
        volatile String to;
        final StringBuilder dtmf = new StringBuilder();
        ScheduledFuture<?> pendingAnswer;

        Call(int id, Account account, String remoteUser, boolean incoming, boolean secure) {
            this.id = id;
            this.account = account;
            this.remoteUser = remoteUser;
            this.incoming = incoming;
            this.secure = secure;
        }
    }

    /** One MESSAGE (or INFO) the app sent. */
    public static final class SentMessage {
        public final String method, to, toUser, body, contentType, key;

        SentMessage(String method, String to, String body, String contentType, String key) {
            this.method = method;
            this.to = to;
            this.toUser = userOf(to);
            this.body = body;
            this.contentType = contentType;
            this.key = key;
        }

        @Override
        public String toString() {
            return method + " to " + to + " [" + contentType + "] " + body;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, String> credentials = new ConcurrentHashMap<>();
    private static final Set<String> parties = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Map<String, String> parked = new ConcurrentHashMap<>();
    private static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private static final Map<Integer, Call> calls = new LinkedHashMap<>();
    private static final List<SentMessage> sent = new CopyOnWriteArrayList<>();
    private static final Set<Integer> conference = new HashSet<>();
    private static final Map<Integer, String> transfers = new LinkedHashMap<>();
    private static final Map<Integer, Integer> endCodes = new LinkedHashMap<>();
    private static final Map<String, String[]> presence = new LinkedHashMap<>();
    private static final Set<String> presenceLists = new HashSet<>();
    private static boolean initialized;
    private static int nextAccountId, nextCallId, nextMessageId, notifyVersion;
    private static boolean autoAnswer = true;
    private static long answerDelayMs = 500;
    private static String presenceNote;
    private static int myPresenceState = -1;
    private static final Map<String, Integer> codecPriorities = new ConcurrentHashMap<>();
    private static ScheduledExecutorService stack;

    // ---------------------------------------------------------------- natives

    @Implementation
    public static int init(Object context, int logLevel, String userAgent, boolean enableVideo, boolean enableICE,
            boolean alwaysUsePreview) {
        synchronized (LOCK) {
            initialized = true;
            return 0;
        }
    }

    @Implementation
    public static int main() {
        synchronized (LOCK) {
            return initialized ? 0 : -1;
        }
    }

    @Implementation
    public static int release() {
        synchronized (LOCK) {
            initialized = false;
            for (Call call : calls.values()) {
                cancelPending(call);
            }
            calls.clear();
            accounts.clear();
            presenceLists.clear();
            return 0;
        }
    }

    @Implementation
    public static int createOrModifyAccount(String account, String pass, String realm, String proxy, String login,
            String transport, boolean tls, boolean secure, boolean tlsSrtpMandatory, String srtpCrypto, int keepAlive) {
        synchronized (LOCK) {
            if (!initialized) {
                return -1;
            }
            // by position: local URI, registrar URI, "*", auth user, password, contact params, ...,
            // and last the id of the account to modify (-1 for a new one)
            Account existing = accounts.get(keepAlive);
            final Account acc = existing != null ? existing : new Account(nextAccountId++);
            accounts.put(acc.id, acc);
            boolean wasRegistered = acc.registered;
            acc.localUri = account;
            acc.regUri = pass;
            acc.user = proxy;
            acc.password = login;
            acc.registered = false;
            if (wasRegistered) {
                // an account modified while registered is registered again with the new values;
                // a new one waits for the app's registerAccount
                post(() -> register(acc));
            }
            return acc.id;
        }
    }

    @Implementation
    public static int[] getAccounts() {
        synchronized (LOCK) {
            int[] ids = new int[accounts.size()];
            int i = 0;
            for (Integer id : accounts.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    @Implementation
    public static int removeAccount(int accountId) {
        synchronized (LOCK) {
            return accounts.remove(accountId) != null ? 0 : -1;
        }
    }

    @Implementation
    public static int registerAccount(int accountId) {
        synchronized (LOCK) {
            final Account acc = accounts.get(accountId);
            if (acc == null) {
                return -1;
            }
            post(() -> register(acc));
            return 0;
        }
    }

    /** The app passes its account id here; the stack re-registers on the new network. */
    @Implementation
    public static int networkChanged(int networkType) {
        return registerAccount(networkType);
    }

    /** The binding is removed; like the app, no state callback is made for it. */
    @Implementation
    public static int unregisterAccount(int accountId) {
        synchronized (LOCK) {
            Account acc = accounts.get(accountId);
            if (acc == null) {
                return -1;
            }
            acc.registered = false;
            return 0;
        }
    }

    @Implementation
    public static int makeCall(int accId, String to, boolean video, boolean webCallHack) {
        return startOutgoing(accId, to, video, webCallHack);
    }

    @Implementation
    public static int makeCallToParking(int accId, String to, boolean video, String calleri) {
        // the parking extension hands over the call parked under calleri; with none parked there, no party answers
        String caller = calleri == null ? null : parked.remove(calleri);
        return startOutgoing(accId, caller == null ? to : "sip:" + caller + "@" + hostOf(to), video, false);
    }

    @Implementation
    public static int answerCall(int callId, int code, boolean video) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null || !call.incoming || call.state == CONFIRMED) {
                return -1;
            }
            if (code >= 200 && code < 300) {
                call.video = video;
                post(() -> confirm(call));
            } else if (code >= 300) {
                final int status = code;
                post(() -> disconnect(call, status, reasonOf(status)));
            } else if (code > 100) {
                post(() -> state(call, EARLY, code, "Ringing"));
            }
            return 0;
        }
    }

    @Implementation
    public static int hangupCall(int callId) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null) {
                return -1;
            }
            cancelPending(call);
            if (call.state == CONFIRMED) {
                post(() -> disconnect(call, 200, "BYE"));
            } else if (call.incoming) {
                // an unanswered incoming call is rejected
                post(() -> disconnect(call, 486, "Busy Here"));
            } else {
                // an unanswered outgoing call is cancelled
                post(() -> disconnect(call, 487, "Request Terminated"));
            }
            return 0;
        }
    }

    @Implementation
    public static int setCallHold(int callId, boolean hold) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null || call.state != CONFIRMED) {
                return -1;
            }
            call.held = hold;
            post(() -> media(call, hold ? MEDIA_LOCAL_HOLD : MEDIA_ACTIVE));
            return 0;
        }
    }

    /** The re-INVITE with or without a video stream: the far end takes it, and the video media state follows. */
    @Implementation
    public static int setCallVideo(int callId, boolean video) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null) {
                return -1;
            }
            if (call.state == CONFIRMED && call.video != video) {
                call.video = video;
                post(() -> callback("videoMediaStateCallback", new Class<?>[] {int.class, int.class}, call.id,
                        video ? MEDIA_ACTIVE : 0));
            }
            return 0;
        }
    }

    /** The call's audio joins the local conference bridge. */
    @Implementation
    public static void addToConference(int callId) {
        synchronized (LOCK) {
            if (calls.containsKey(callId)) {
                conference.add(callId);
            }
        }
    }

    @Implementation
    public static void removeFromConference(int callId) {
        synchronized (LOCK) {
            conference.remove(callId);
        }
    }

    @Implementation
    public static int dialDTMF(int callId, String digits, int duration) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            if (call == null || call.state != CONFIRMED) {
                return -1;
            }
            call.dtmf.append(digits);
            return 0;
        }
    }

    /** Blind transfer: a known target takes the call over, and this leg ends. */
    @Implementation
    public static int transferCall(int callId, String destination) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null || call.state != CONFIRMED) {
                return -1;
            }
            transfers.put(callId, userOf(destination));
            if (isKnown(userOf(destination))) {
                post(() -> disconnect(call, 200, "OK"));
            }
            return 0;
        }
    }

    /** Attended transfer: both legs are joined at the far end, and both end here. */
    @Implementation
    public static int transferCalls(int callFrom, int callTo) {
        synchronized (LOCK) {
            final Call from = calls.get(callFrom);
            final Call to = calls.get(callTo);
            if (from == null || to == null) {
                return -1;
            }
            post(() -> {
                disconnect(from, 200, "OK");
                disconnect(to, 200, "OK");
            });
            return 0;
        }
    }

    @Implementation
    public static int getCurrentCall() {
        synchronized (LOCK) {
            for (Call call : calls.values()) {
                if (call.state == CONFIRMED) {
                    return call.id;
                }
            }
            return -1;
        }
    }

    @Implementation
    public static int[] getCalls() {
        synchronized (LOCK) {
            int[] ids = new int[calls.size()];
            int i = 0;
            for (Integer id : calls.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    @Implementation
    public static String getCallInfo(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? "" : "Call " + call.id + " with sip:" + call.remoteUser + "@" + call.account.host()
                    + " state " + call.state;
        }
    }

    @Implementation
    public static int sendSMS(int accId, String to, String from, String nickName, String mime, String body,
            String messageId) {
        synchronized (LOCK) {
            // by position: body, destination URI, local URI, content type, subject, key
            final String messageBody = to;
            final String destination = from;
            final String key = messageId;
            Account acc = accounts.get(accId);
            if (!initialized || acc == null || messageBody == null || destination == null) {
                return -1;
            }
            sent.add(new SentMessage("MESSAGE", destination, messageBody, mime, key));
            final boolean registered = acc.registered;
            post(() -> {
                boolean siplink = SiplinkAgent.USER.equals(userOf(destination));
                int code = !registered ? 403 : isKnown(userOf(destination)) || siplink ? 200 : 404;
                callback("messageSendStatusReceivedCallback",
                        new Class<?>[] {String.class, String.class, int.class, String.class, String.class},
                        destination, key, code, reasonOf(code), "");
                if (siplink && code == 200) {
                    SiplinkAgent.onMessage(acc.user, messageBody);
                }
            });
            return 0;
        }
    }

    @Implementation
    public static int sendInfo(int callId, String info, String contentType, String contentSubtype, String content,
            String exContent) {
        synchronized (LOCK) {
            // by position: account id, body, destination URI, local URI, content type, info
            if (!initialized || info == null || contentType == null) {
                return -1;
            }
            sent.add(new SentMessage("INFO", contentType, info, content, exContent));
            return 0;
        }
    }

    /** The stack keeps each codec's priority (0 = the codec is off). */
    @Implementation
    public static void setCodecPriority(String codecName, int priority, int video) {
        codecPriorities.put(codecName, priority);
    }

    @Implementation
    public static int publishMyPresence(int accountId, int presenceState, String note) {
        synchronized (LOCK) {
            myPresenceState = presenceState;
            presenceNote = note;
            return 0;
        }
    }

    @Implementation
    public static int rlmiSubscribeToList(int accId, String buddyUri) {
        synchronized (LOCK) {
            final Account acc = accounts.get(accId);
            if (acc == null) {
                return -1;
            }
            presenceLists.add(buddyUri);
            // the first NOTIFY carries the state of every resource, one resource per NOTIFY
            for (final Map.Entry<String, String[]> entry : presence.entrySet()) {
                final String user = entry.getKey();
                final String[] state = entry.getValue();
                post(() -> notifyPresence(acc, buddyUri, user, state));
            }
            return 0;
        }
    }

    @Implementation
    public static int rlmiUnsubscribeFromList(int accId, String buddyUri) {
        synchronized (LOCK) {
            presenceLists.remove(buddyUri);
            return 0;
        }
    }

    // ---------------------------------------------------------------- the remote side and the server

    /** The app server's stand-in calls this for every account it creates or whose password it sets. */
    public static void issueCredentials(String login, String password) {
        credentials.put(login, password);
    }

    public static void revokeCredentials(String login) {
        credentials.remove(login);
    }

    /** A number or user that answers calls and takes MESSAGEs besides the issued logins. */
    public static void addRemoteParty(String user) {
        parties.add(user);
    }

    /** With auto-answer on (the default), called parties answer after delayMs of ringing. */
    public static void setAutoAnswer(boolean on, long delayMs) {
        synchronized (LOCK) {
            autoAnswer = on;
            answerDelayMs = delayMs;
        }
    }

    /** The called party answers a ringing outgoing call. */
    public static void remoteAnswer(int callId) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call != null && !call.incoming && call.state == EARLY) {
                cancelPending(call);
                post(() -> confirm(call));
            }
        }
    }

    /**
     * The remote side ends the call: BYE when it is up, busy when it still rings here (outgoing),
     * cancel when the app has not answered it yet (incoming, a missed call).
     */
    public static void remoteHangup(int callId) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call == null) {
                return;
            }
            cancelPending(call);
            if (call.state == CONFIRMED) {
                post(() -> disconnect(call, 200, "BYE"));
            } else if (call.incoming) {
                post(() -> disconnect(call, 487, "Request Terminated"));
            } else {
                post(() -> disconnect(call, 486, "Busy Here"));
            }
        }
    }

    public static void remoteHold(int callId, boolean hold) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call != null && call.state == CONFIRMED) {
                post(() -> media(call, hold ? MEDIA_REMOTE_HOLD : MEDIA_ACTIVE));
            }
        }
    }

    /** The far side asks for video on an answered call (a re-INVITE adding a video stream). */
    public static void remoteVideoOffer(int callId) {
        synchronized (LOCK) {
            final Call call = calls.get(callId);
            if (call != null && call.state == CONFIRMED) {
                post(() -> callback("callRemoteVideoOfferCallback", new Class<?>[] {int.class}, call.id));
            }
        }
    }

    /**
     * The operator parks fromUser's call to the app's account (before it sends the incoming-call push). Returns the
     * parked call's id, which the app's INVITE to the parking extension names to take the call over.
     */
    public static String park(String fromUser) {
        String id = "parked-" + (parked.size() + 1) + "-" + fromUser;
        parked.put(id, fromUser);
        return id;
    }

    /**
     * fromUser calls the registered account in. Returns the call id, or -1 when no account is
     * registered.
     */
    public static int callIn(String fromUser, String displayName, boolean video) {
        synchronized (LOCK) {
            Account acc = registeredAccount();
            if (acc == null) {
                return -1;
            }
            final Call call = new Call(nextCallId++, acc, fromUser, true, false);
            call.state = INCOMING;
            calls.put(call.id, call);
            final String from = "\"" + displayName + "\" <sip:" + fromUser + "@" + acc.host() + ">";
            post(() -> callback("callIncomingCallback", new Class<?>[] {int.class, String.class, boolean.class},
                    call.id, from, video));
            return call.id;
        }
    }

    /** fromUser sends a MESSAGE to the registered account. Returns false when none is registered. */
    public static boolean sendMessage(String fromUser, String displayName, String contentType, String body) {
        synchronized (LOCK) {
            Account acc = registeredAccount();
            if (acc == null) {
                return false;
            }
            final String from = "\"" + displayName + "\" <sip:" + fromUser + "@" + acc.host() + ">";
            final String id = "stand-in-" + (nextMessageId++);
            post(() -> callback("messageReceivedCallback",
                    new Class<?>[] {String.class, String.class, String.class, String.class},
                    from, contentType, body, id));
            return true;
        }
    }

    public static boolean sendMessage(String fromUser, String displayName, String body) {
        return sendMessage(fromUser, displayName, "text/plain", body);
    }

    /**
     * fromUser sends an out-of-dialog INFO (e.g. a typing notice) to the registered account; the app gets the whole
     * request text, as the stack hands it on. Returns false when none is registered.
     */
    public static boolean sendInfo(String fromUser, String displayName, String contentType, String body) {
        synchronized (LOCK) {
            Account acc = registeredAccount();
            if (acc == null) {
                return false;
            }
            final String request = "INFO " + acc.aor() + " SIP/2.0\r\n"
                    + "From: \"" + displayName + "\" <sip:" + fromUser + "@" + acc.host() + ">;tag=" + (nextMessageId++) + "\r\n"
                    + "To: <" + acc.aor() + ">\r\n"
                    + "Content-Type: " + contentType + "\r\n"
                    + "Content-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body;
            post(() -> callback("infoCallback", new Class<?>[] {String.class}, request));
            return true;
        }
    }

    /** The voicemail server's message-summary NOTIFY for the registered account. */
    public static boolean sendMwi(int newMessages, int oldMessages) {
        synchronized (LOCK) {
            final Account acc = registeredAccount();
            if (acc == null) {
                return false;
            }
            final String body = "Messages-Waiting: " + (newMessages > 0 ? "yes" : "no") + "\r\n"
                    + "Message-Account: " + acc.aor() + "\r\n"
                    + "Voice-Message: " + newMessages + "/" + oldMessages + " (0/0)\r\n";
            post(() -> callback("mwiCallback", new Class<?>[] {int.class, String.class, String.class},
                    acc.id, acc.aor(), body));
            return true;
        }
    }

    /**
     * Sets user's presence (basic "open", "push" or "closed", the alc and text notes) and NOTIFYs it
     * on every subscribed list.
     */
    public static void setPresence(String user, String basic, String alc, String text) {
        synchronized (LOCK) {
            final String[] state = {basic, alc, text};
            presence.put(user, state);
            final Account acc = registeredAccount();
            if (acc == null) {
                return;
            }
            for (final String list : presenceLists) {
                post(() -> notifyPresence(acc, list, user, state));
            }
        }
    }

    /** The MESSAGEs and INFOs the app sent, oldest first. */
    public static List<SentMessage> sentMessages() {
        return new ArrayList<>(sent);
    }

    /** Ids of the calls that have not ended, oldest first. */
    public static List<Integer> callIds() {
        synchronized (LOCK) {
            return new ArrayList<>(calls.keySet());
        }
    }

    public static String remoteUserOf(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? null : call.remoteUser;
        }
    }

    /** The address an outgoing call was dialled to. */
    public static String dialledUriOf(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? null : call.to;
        }
    }

    /** pjsip_inv_state of a call (5 = confirmed), or -1 when it has ended. */
    public static int callState(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? -1 : call.state;
        }
    }

    /** Whether the app holds the call (the last hold request was "on"). */
    public static boolean isHeld(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call != null && call.held;
        }
    }

    /** Whether the call carries video (the app's last request). */
    public static boolean isVideoOn(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call != null && call.video;
        }
    }

    /** Ids of the calls joined in the app's conference. */
    public static Set<Integer> conferenceCalls() {
        synchronized (LOCK) {
            return new HashSet<>(conference);
        }
    }

    /** The status a call ended with (486 when the app rejected it unanswered, 404 for an unknown callee), or -1 while it lasts. */
    public static int endCodeOf(int callId) {
        synchronized (LOCK) {
            Integer code = endCodes.get(callId);
            return code == null ? -1 : code;
        }
    }

    /** The user a call (ended or not) was transferred to by the app, or null. */
    public static String transferTargetOf(int callId) {
        synchronized (LOCK) {
            return transfers.get(callId);
        }
    }

    public static String dtmfOf(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? null : call.dtmf.toString();
        }
    }

    public static boolean isRegistered(String login) {
        synchronized (LOCK) {
            for (Account acc : accounts.values()) {
                if (acc.registered && login.equals(acc.user)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The priority the app last gave the codec (0 = off), null when it set none. */
    public static Integer codecPriority(String codecName) {
        return codecPriorities.get(codecName);
    }

    /** The note the app last published with its own presence. */
    public static String presenceNote() {
        synchronized (LOCK) {
            return presenceNote;
        }
    }

    /** The state the app last published with its own presence (-1 when none). */
    public static int presenceState() {
        synchronized (LOCK) {
            return myPresenceState;
        }
    }

    /** Waits until the events queued so far have been delivered (not the ones still scheduled). */
    public static void awaitIdle() {
        ExecutorService executor;
        synchronized (LOCK) {
            executor = stack;
        }
        if (executor == null) {
            return;
        }
        try {
            executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Only for the WebRTC stand-in: whether the call has its media up, and whether it is SRTP. */
    static boolean[] mediaOf(int callId) {
        synchronized (LOCK) {
            Call call = calls.get(callId);
            return call == null ? null : new boolean[] {call.state == CONFIRMED, call.secure};
        }
    }

    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            if (stack != null) {
                stack.shutdownNow();
                stack = null;
            }
            credentials.clear();
            parties.clear();
            parked.clear();
            accounts.clear();
            calls.clear();
            conference.clear();
            transfers.clear();
            endCodes.clear();
            sent.clear();
            presence.clear();
            presenceLists.clear();
            initialized = false;
            nextAccountId = nextCallId = nextMessageId = notifyVersion = 0;
            autoAnswer = true;
            answerDelayMs = 500;
            presenceNote = null;
            myPresenceState = -1;
            SiplinkAgent.reset();
            codecPriorities.clear();
        }
    }

    // ---------------------------------------------------------------- the stack thread

    private static int startOutgoing(int accId, String to, boolean video, boolean secure) {
        synchronized (LOCK) {
            final Account acc = accounts.get(accId);
            if (!initialized || acc == null || to == null) {
                return -1;
            }
            final Call call = new Call(nextCallId++, acc, userOf(to), false, secure);
            call.state = CALLING;
            call.video = video;
            call.to = to;
            calls.put(call.id, call);
            post(() -> {
                state(call, CALLING, 0, "");
                if (!acc.registered) {
                    disconnect(call, 403, "Forbidden");
                } else if (!isKnown(call.remoteUser) && !SiplinkAgent.answers(acc.user, call.remoteUser)) {
                    disconnect(call, 404, "Not Found");
                } else {
                    state(call, EARLY, 180, "Ringing");
                    synchronized (LOCK) {
                        if (autoAnswer && calls.get(call.id) == call && call.state == EARLY) {
                            call.pendingAnswer = stack.schedule(() -> confirm(call), answerDelayMs,
                                    TimeUnit.MILLISECONDS);
                        }
                    }
                }
            });
            return call.id;
        }
    }

    private static void register(Account acc) {
        String issued = credentials.get(acc.user == null ? "" : acc.user);
        int code;
        if (issued == null) {
            code = 403;
        } else if (!issued.equals(acc.password)) {
            code = 401;
        } else {
            code = 200;
        }
        boolean was = acc.registered;
        acc.registered = code == 200;
        callback("regstateCallback", new Class<?>[] {int.class, int.class, String.class}, acc.id, code,
                reasonOf(code));
        if (acc.registered && !was) {
            SiplinkAgent.onRegistered(acc.user);
        }
    }

    private static void confirm(Call call) {
        synchronized (LOCK) {
            if (calls.get(call.id) != call || call.state == CONFIRMED) {
                return;
            }
        }
        state(call, CONFIRMED, 200, "OK");
        media(call, MEDIA_ACTIVE);
        if (call.video) {
            // the far side takes the video offered with the answer
            callback("videoMediaStateCallback", new Class<?>[] {int.class, int.class}, call.id, MEDIA_ACTIVE);
        }
        SiplinkAgent.onAnswered(call.account.user, call.remoteUser);
    }

    private static void disconnect(Call call, int code, String reason) {
        synchronized (LOCK) {
            if (calls.get(call.id) != call) {
                return;
            }
            cancelPending(call);
            calls.remove(call.id);
            conference.remove(call.id);
            endCodes.put(call.id, code);
        }
        state(call, DISCONNECTED, code, reason);
    }

    private static void state(Call call, int state, int code, String reason) {
        call.state = state;
        callback("callstateCallback", new Class<?>[] {int.class, int.class, int.class, String.class}, call.id, state,
                code, reason);
    }

    private static void media(Call call, int state) {
        callback("audioMediaStateCallback", new Class<?>[] {int.class, int.class}, call.id, state);
    }

    private static void notifyPresence(Account acc, String list, String user, String[] state) {
        int version;
        synchronized (LOCK) {
            version = ++notifyVersion;
        }
        String resource = "sip:" + user + "@" + acc.host();
        String body = "--B\r\n"
                + "Content-Type: application/rlmi+xml;charset=UTF-8\r\n"
                + "Content-ID: <list@stand-in>\r\n\r\n"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"" + list + "\" version=\"" + version
                + "\" fullState=\"false\"><resource uri=\"" + resource + "\"><instance id=\"i" + version
                + "\" state=\"active\" cid=\"" + user + "@stand-in\"/></resource></list>\r\n"
                + "--B\r\n"
                + "Content-Type: application/pidf+xml;charset=UTF-8\r\n"
                + "Content-ID: <" + user + "@stand-in>\r\n\r\n"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\"" + resource + "\"><tuple id=\"t1\">"
                + "<status><basic>" + state[0] + "</basic></status></tuple>"
                + "<note><alc>" + nullToEmpty(state[1]) + "</alc><text>" + nullToEmpty(state[2])
                + "</text></note></presence>\r\n"
                + "--B--\r\n";
        String notify = "NOTIFY " + acc.aor() + " SIP/2.0\r\n"
                + "From: <" + list + ">;tag=stand-in\r\n"
                + "To: <" + acc.aor() + ">\r\n"
                + "Call-ID: presence-" + acc.id + "@stand-in\r\n"
                + "CSeq: " + version + " NOTIFY\r\n"
                + "Event: presence\r\n"
                + "Subscription-State: active;expires=3600\r\n"
                + "Require: eventlist\r\n"
                + "Content-Type: multipart/related;type=\"application/rlmi+xml\";start=\"<list@stand-in>\";boundary=\"B\"\r\n"
                + "Content-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n"
                + "\r\n" + body;
        callback("rlmiNotifyCallback", new Class<?>[] {String.class, byte[].class}, list,
                notify.getBytes(StandardCharsets.UTF_8));
    }

    private static void post(Runnable event) {
        synchronized (LOCK) {
            if (stack == null) {
                stack = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "pjsip-stand-in");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            stack.execute(event);
        }
    }

    private static void cancelPending(Call call) {
        if (call.pendingAnswer != null) {
            call.pendingAnswer.cancel(false);
            call.pendingAnswer = null;
        }
    }

    /** Calls one of PJSIPWrapper's private static callbacks, as the native code does. */
    private static void callback(String name, Class<?>[] types, Object... args) {
        try {
            Method method = PJSIPWrapper.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // an exception the app throws in a callback is reported, as the JNI side would log it
            e.getCause().printStackTrace();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PJSIPWrapper." + name, e);
        }
    }

    private static Account registeredAccount() {
        for (Account acc : accounts.values()) {
            if (acc.registered) {
                return acc;
            }
        }
        return null;
    }

    private static boolean isKnown(String user) {
        return user != null && (credentials.containsKey(user) || parties.contains(user));
    }

    private static String reasonOf(int code) {
        switch (code) {
        case 200: return "OK";
        case 401: return "Unauthorized";
        case 403: return "Forbidden";
        case 404: return "Not Found";
        case 480: return "Temporarily Unavailable";
        case 486: return "Busy Here";
        case 487: return "Request Terminated";
        case 603: return "Decline";
        default: return code < 300 ? "OK" : "Error";
        }
    }

    /** "\"N\" <sip:user@host;p>" or "sip:user@host" gives user; a URI without user gives its host. */
    static String userOf(String uri) {
        if (uri == null) {
            return null;
        }
        int start = uri.indexOf("sip:");
        String rest = start < 0 ? uri : uri.substring(start + 4);
        int end = rest.length();
        for (char c : new char[] {'@', ';', '>', ':', '?'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }

    /** "sip:host;lr;transport=tcp" gives host. */
    static String hostOf(String uri) {
        if (uri == null) {
            return "";
        }
        int start = uri.indexOf("sip:");
        String rest = start < 0 ? uri : uri.substring(start + 4);
        int at = rest.indexOf('@');
        if (at >= 0) {
            rest = rest.substring(at + 1);
        }
        int end = rest.length();
        for (char c : new char[] {';', '>', '?'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
