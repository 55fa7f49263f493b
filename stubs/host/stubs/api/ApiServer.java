/*
 * Each request passes through exchange: read turns Basic credentials and a URL-encoded or
 * multipart body into a Req, then route, under the server's monitor, picks a handler by exact
 * path; handlers answer with status text, JSON, HTML, XML or bytes, and any exception becomes a
 * 500. Handlers and the synchronized test accessors share that one lock over the store. Phone
 * verification needs two register calls in order: a request code stores a Pending entry and its
 * SMS, then the six-digit code completes it, and the third wrong code drops it. Each passing basic
 * or lp check sets the session the bonus page shows.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.sip.ShadowPJSIPWrapper;

/**
 * STAND-IN, host only: a small working replacement for the operator's HTTP API (the "/<name>.ashx"
 * endpoints the app posts to, plus the shop's SOAP amounts list and the top-up page). A JDK
 * com.sun.net.httpserver server on 127.0.0.1 (any free port) with an in-memory store of accounts,
 * pending verifications, groups, uploaded files, rates, number offers and plans. Every answer is
 * computed from the request and the store, in the form the app's code reads it (status numbers
 * as text, JSON keys, bytes). The app reaches it through its base-URL setting
 * (default SharedPreferences "api_base_url" = {@link #start()}'s result).
 *
 * Accounts get a numeric SIP login (the app parses group member logins as int); whenever an
 * account gets SIP credentials they are handed to the SIP stand-in
 * ({@link ShadowPJSIPWrapper#issueCredentials}). The activation SMS is kept in the store
 * ({@link #lastSms}, {@link #lastSmsCode}); its sender is {@link #SMS_SENDER}, the suffix the
 * app's SMS receiver and inbox query match, so a test or the start can deliver it as an
 * incoming SMS broadcast. Phone numbers are kept as digits with the country code ("48601...").
 */
public final class ApiServer {

    /** Sender of the activation SMS: the app accepts senders ending with this. */
    public static final String SMS_SENDER = "Tama App";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** One account of the operator. Fields are public so tests can read and set them. */
    public static final class Account {
        public String login, password, number = "", udid, os = "and";
        public String username = "", userPassword, email = "", activationCode;
        public boolean activated;
        public String firstName = "", lastName = "", country = "", city = "", gender = "", birthDate = "";
        public int timezone, subscribed;
        public byte[] avatar;
        public String avatarTs;
        public double balance;
        public String currency = "USD";
        /** bonus type to minimum */
        public final Map<String, Double> bonuses = new LinkedHashMap<>();
        public final List<Did> dids = new ArrayList<>();
        /** plan id to [expiry "yyyy-MM-dd", active "1"/"0"] */
        public final Map<Integer, String[]> plans = new LinkedHashMap<>();
        public String vmMode = "0", vmEmail = "NULL", pushId, syncedContacts;
        public final List<Long> transactions = new ArrayList<>();
    }

    public static final class Did {
        public String country, number, until, state;
    }

    public static final class Group {
        public long id;
        public String subject, owner, created;
        /** login to member */
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final List<String[]> messages = new ArrayList<>();
        public byte[] avatar;
    }

    public static final class Member {
        public String login, name, since, status = "w";
        public boolean admin;
    }

    static final class Pending {
        String number, udid, code, owner;
        int attempts;
    }

    static final class Offer {
        int id, days, months;
        String cc, country;
        double price, setup;
        Offer(int id, String cc, String country, int days, int months, double price, double setup) {
            this.id = id; this.cc = cc; this.country = country; this.days = days; this.months = months;
            this.price = price; this.setup = setup;
        }
    }

    static final class Area {
        String country, name, digits;
        int available, reserved, sold;
        Area(String country, String name, String digits, int available) {
            this.country = country; this.name = name; this.digits = digits; this.available = available;
        }
    }

    static final class Plan {
        int id, days, type;
        String title, description, tariff;
        double credit, price;
        boolean renewable;
        Plan(int id, String title, String description, int days, double credit, double price, String tariff) {
            this.id = id; this.title = title; this.description = description; this.days = days;
            this.credit = credit; this.price = price; this.tariff = tariff; this.renewable = true; this.type = 1;
        }
    }

    // ------------------------------------------------------------------ store

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    /** uploaded attachments by the id the upload answered */
    public final Map<Long, byte[]> files = new LinkedHashMap<>();
    /** number to the text of the last SMS sent to it */
    public final Map<String, String> sms = new LinkedHashMap<>();
    /** [number, e-mail] of the "no code received" requests */
    public final List<String[]> noCodeRequests = new ArrayList<>();
    /** SIP servers: [login prefix, host] */
    public final List<String[]> sipServers = new ArrayList<>();
    public String turnServer;
    public String minVersion = "0", currentVersion = "0", releaseNotes = "";
    /** [prefix, destination, call rate, SMS rate] */
    public final List<String[]> rates = new ArrayList<>();
    /** amounts the shop offers for recharge */
    public final List<Double> rechargeAmounts = new ArrayList<>();
    public double startBalance;
    final Map<String, Pending> pending = new HashMap<>();
    final List<Offer> offers = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    private final Random random = new Random();
    private long nextLogin = 1000001, nextFile = 1000001, nextGroup = 1, nextMessage = 1, nextTransaction = 5001;
    private int nextDid = 1001;
    private String lastSmsNumber;
    /** the account whose credentials the app sent last (the device's) */
    private Account session;

    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer() {
        sipServers.add(new String[] {"", "sip.voip.example"});
        // the app picks the longest non-empty matching prefix: app logins (digits) and PSTN users ("int...")
        sipServers.add(new String[] {"1", "sip.voip.example"});
        sipServers.add(new String[] {"int", "sip.voip.example"});
        rates.add(new String[] {"1", "United States", "0.010", "0.050"});
        rates.add(new String[] {"44", "United Kingdom", "0.020", "0.060"});
        rates.add(new String[] {"447", "United Kingdom Mobile", "0.080", "0.060"});
        rates.add(new String[] {"48", "Poland", "0.020", "0.070"});
        rates.add(new String[] {"485", "Poland Mobile", "0.060", "0.070"});
        rates.add(new String[] {"49", "Germany", "0.020", "0.080"});
        rates.add(new String[] {"4915", "Germany Mobile", "0.100", "0.080"});
        // number offers name their country by ISO code (the app resolves the name and the flag from it)
        offers.add(new Offer(1, "49", "DE", 30, 1, 5.0, 1.0));
        offers.add(new Offer(2, "49", "DE", 90, 3, 13.5, 1.0));
        offers.add(new Offer(3, "44", "GB", 30, 1, 4.0, 0.5));
        areas.add(new Area("DE", "Berlin", "30", 5));
        areas.add(new Area("DE", "Munich", "89", 3));
        areas.add(new Area("GB", "London", "20", 5));
        plans.add(new Plan(1, "World 100", "100 minutes to landlines worldwide", 30, 100, 4.99, "Landlines worldwide"));
        plans.add(new Plan(2, "Europe 300", "300 minutes to Europe", 30, 300, 9.99, "Europe landlines and mobiles"));
        rechargeAmounts.add(5.0);
        rechargeAmounts.add(10.0);
        rechargeAmounts.add(20.0);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds 127.0.0.1 on a free port and returns the base URL "http://127.0.0.1:<port>". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------ accessors for tests

    public synchronized Account account(String login) {
        return accounts.get(login);
    }

    /** number: digits with the country code, e.g. "48601234567" */
    public synchronized Account accountByNumber(String number) {
        for (Account a : accounts.values())
            if (a.number.equals(digits(number)))
                return a;
        return null;
    }

    public synchronized Account accountByUsername(String username) {
        if (username == null || username.trim().isEmpty())
            return null;
        for (Account a : accounts.values())
            if (a.username.equalsIgnoreCase(username) || a.email.equalsIgnoreCase(username))
                return a;
        return null;
    }

    /** An activated account with a number (another party on the network); its SIP credentials are issued. */
    public synchronized Account addAccount(String number, String password) {
        Account a = newAccount();
        a.number = digits(number);
        a.password = password;
        a.activated = true;
        issue(a);
        return a;
    }

    /** Text of the last SMS sent to number, or null. */
    public synchronized String lastSms(String number) {
        return sms.get(digits(number));
    }

    /** The verification code in the last SMS sent to number, or null. */
    public synchronized String lastSmsCode(String number) {
        String text = sms.get(digits(number));
        return text == null ? null : digits(text);
    }

    /** The number the last SMS went to. */
    public synchronized String lastSmsNumber() {
        return lastSmsNumber;
    }

    /** The code of the e-mail activation link sent for an id sign-up, or null. */
    public synchronized String activationCode(String username) {
        Account a = accountByUsername(username);
        return a == null ? null : a.activationCode;
    }

    /** Gives every stored account's credentials to the SIP stand-in again (after its reset). */
    public synchronized void reissueCredentials() {
        for (Account a : accounts.values())
            if (a.activated && a.password != null)
                ShadowPJSIPWrapper.issueCredentials(a.login, a.password);
    }

    /** A file as another party uploaded it; returns the id its attachment tag names. */
    public synchronized long addFile(byte[] bytes) {
        long id = nextFile++;
        files.put(id, bytes);
        return id;
    }

    /** A group made by another party (owner); the members get the "new group" notification. */
    public synchronized long createGroup(String owner, String subject, String... memberLogins) {
        Group g = newGroup(owner, subject, displayName(accounts.get(owner), owner));
        for (String l : memberLogins)
            addMember(g, l, displayName(accounts.get(l), l));
        notifyGroup(g, owner, "NG", null, "");
        return g.id;
    }

    /** A member's text in a group: stored and delivered over SIP to the other members. */
    public synchronized long postGroupMessage(long groupId, String from, String text) {
        Group g = groups.get(groupId);
        long mid = nextMessage++;
        g.messages.add(new String[] {String.valueOf(mid), from, text});
        notifyGroup(g, from, "MG", null, text, mid);
        return mid;
    }

    /** A member leaves a group from their own phone: marked as left, and the other members get the "left" notification. */
    public synchronized void leaveGroup(long groupId, String login) {
        Group g = groups.get(groupId);
        Member m = g.members.get(login);
        m.status = "l";
        m.admin = false;
        notifyGroup(g, login, "LG", null, "");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final class Req {
        String path, user, pass;
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        String f(String k) {
            return f.get(k);
        }
    }

    static final class Out {
        int status = 200;
        byte[] body;
        String type = "text/plain; charset=utf-8";
    }

    private void exchange(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = read(ex);
            synchronized (this) {
                out = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = text("500");
            out.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String s = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int c = s.indexOf(':');
            r.user = c < 0 ? s : s.substring(0, c);
            r.pass = c < 0 ? "" : s.substring(c + 1);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(r, body, type);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    r.f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    /** Splits a multipart body; text parts go to f, every part's bytes to parts. */
    private static void multipart(Req r, byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : s.split("--" + java.util.regex.Pattern.quote(boundary), -1)) {
            if (chunk.startsWith("\r\n"))
                chunk = chunk.substring(2);
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (chunk.startsWith("--") || headEnd < 0)
                continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(chunk.substring(0, headEnd));
            if (!m.find())
                continue;
            String content = chunk.substring(headEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            r.parts.put(m.group(1), bytes);
            r.f.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Out text(String s) {
        Out o = new Out();
        o.body = s.getBytes(StandardCharsets.UTF_8);
        return o;
    }

    private static Out bytes(byte[] b) {
        Out o = new Out();
        if (b == null) {
            o.status = 404;
            b = new byte[0];
        }
        o.body = b;
        o.type = "application/octet-stream";
        return o;
    }

    private static Out unauthorized() {
        Out o = text("401");
        o.status = 401;
        return o;
    }

    private Out route(Req r) throws JSONException {
        switch (r.path) {
            case "/register.ashx": return text(register(r, null));
            case "/spn.ashx": {
                Account a = basic(r);
                return a == null ? text("401") : text(register(r, a));
            }
            case "/ds.ashx": return text(deviceStatus(r));
            case "/nc.ashx": return text(noCode(r));
            case "/aa.ashx": return text(activate(r));
            case "/authorize.ashx": return text(authorize(r));
            case "/hello.ashx": return text(json("mv", minVersion, "cv", currentVersion, "rn", releaseNotes).toString());
            case "/balancing.ashx": return text(balancing());
            case "/balance.ashx": return text(balance(lp(r)));
            case "/rates.ashx": return text(rates(r));
            case "/checkrate.ashx": return text(checkRate(r));
            case "/paymentid.ashx": return paymentId(r);
            case "/paymentfinalize.ashx": return paymentFinalize(r);
            case "/did.ashx": return text(did(r));
            case "/plans.ashx": return text(plans(r));
            case "/upload.ashx": return text(upload(r));
            case "/download.ashx": return bytes(files.get(parseLong(r.f("id"))));
            case "/gch.ashx": return groupChat(r);
            case "/profile.ashx": return text(profile(r));
            case "/pd.ashx": return text(profileDetails(r));
            case "/un.ashx": return text(setUsername(r));
            case "/scp.ashx": return text(userPassword(r));
            case "/search.ashx": return text(search(r));
            case "/avatar.ashx": return avatar(r);
            case "/vm.ashx": return text(voicemail(r));
            case "/remove.ashx": return text(remove(r));
            case "/push.ashx": return text(push(r));
            case "/sync.ashx": return text(sync(r));
            case "/osand/wsOnlineShop.asmx": return shopAmounts();
            case "/VUP/topup": return topUp(r);
            case "/VUP/bonus": return bonusPage();
            default: {
                Out o = text("404");
                o.status = 404;
                return o;
            }
        }
    }

    // ------------------------------------------------------------------ sign-up and login

    private String register(Req r, Account owner) throws JSONException {
        String code = r.f("code");
        if ("-3".equals(code))
            return idSignUp(r);
        String number = digits(r.f("cc")) + digits(r.f("pn"));
        Account existing = accountByNumber(number);
        if ("-1".equals(code) || "-2".equals(code) || "-4".equals(code)) {
            if (owner != null) {
                if (number.equals(owner.number))
                    return "441";
                if (existing != null)
                    return "436";
            } else if ("-4".equals(code)) {
                if (existing == null)
                    return "403";
                // this device already verified the number: the credentials at once
                if (r.f("udid") != null && r.f("udid").equals(existing.udid))
                    return json("l", existing.login, "p", existing.password).toString();
            }
            Pending p = new Pending();
            p.number = number;
            p.udid = r.f("udid");
            p.owner = owner == null ? null : owner.login;
            p.code = String.valueOf(100000 + random.nextInt(900000));
            pending.put(number, p);
            sms.put(number, "Your activation code: " + p.code);
            lastSmsNumber = number;
            return "-2".equals(code) ? "202" : "201";
        }
        // step two: code is the verification code
        Pending p = pending.get(number);
        if (p == null || (owner != null && !owner.login.equals(p.owner)))
            return "405";
        if (!p.code.equals(code)) {
            if (++p.attempts >= 3) {
                pending.remove(number);
                return "412";
            }
            return "405";
        }
        pending.remove(number);
        if (owner != null) {
            owner.number = number;
            owner.udid = r.f("udid");
            return "200";
        }
        Account a = existing != null ? existing : newAccount();
        a.number = number;
        a.password = r.f("p");
        a.udid = r.f("udid");
        a.activated = true;
        issue(a);
        return a.login;
    }

    private String deviceStatus(Req r) throws JSONException {
        for (Pending p : pending.values())
            if (p.udid != null && p.udid.equals(r.f("udid")))
                return json("s", "SMS delivered to " + p.number, "c", "0").toString();
        return json("s", "no pending verification", "c", "1").toString();
    }

    private String noCode(Req r) {
        String em = r.f("em");
        if (em == null || !em.contains("@"))
            return "410";
        noCodeRequests.add(new String[] {digits(r.f("pn")), em});
        return "200";
    }

    private String idSignUp(Req r) {
        String un = r.f("un"), em = r.f("em");
        if (un == null || un.isEmpty() || accountByUsername(un) != null)
            return "408";
        if (em == null || !em.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return "410";
        for (Account o : accounts.values())
            if (o.email.equalsIgnoreCase(em))
                return "409";
        Account a = newAccount();
        a.username = un;
        a.userPassword = r.f("up");
        a.email = em;
        a.password = Long.toString(Math.abs(random.nextLong()), 36);
        a.activationCode = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        return "201";
    }

    private String activate(Req r) {
        for (Account a : accounts.values())
            if (a.activationCode != null && a.activationCode.equals(r.f("ac"))) {
                a.activationCode = null;
                a.activated = true;
                issue(a);
                return "200";
            }
        return "400";
    }

    private String authorize(Req r) throws JSONException {
        Account a = accountByUsername(r.f("un"));
        if (a == null)
            return "400";
        if (a.userPassword == null || !a.userPassword.equals(r.f("up")))
            return "406";
        if (!a.activated)
            return "445";
        return json("l", a.login, "p", a.password).toString();
    }

    private String balancing() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] s : sipServers)
            list.put(json("prefix", s[0], "dns", s[1]));
        JSONObject o = json("servers", list);
        if (turnServer != null)
            o.put("turn", turnServer);
        return o.toString();
    }

    // ------------------------------------------------------------------ money

    private String balance(Account a) throws JSONException {
        if (a == null)
            return "401";
        JSONArray bn = new JSONArray();
        for (Map.Entry<String, Double> b : a.bonuses.entrySet())
            bn.put(json("btp", b.getKey(), "min", b.getValue()));
        String symbol;
        try {
            symbol = Currency.getInstance(a.currency).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            symbol = a.currency;
        }
        return json("bt", symbol + String.format(Locale.US, "%.2f", a.balance), "bv", a.balance, "bc", a.currency,
                "bn", bn).toString();
    }

    private String rates(Req r) throws JSONException {
        if (lp(r) == null)
            return "401";
        String cc = digits(r.f("cc"));
        JSONArray cr = new JSONArray(), sr = new JSONArray();
        for (String[] rate : rates)
            if (!cc.isEmpty() && rate[0].startsWith(cc)) {
                cr.put(json("d", rate[1], "r", rate[2]));
                sr.put(json("d", rate[1], "r", rate[3]));
            }
        return json("cr", cr, "sr", sr).toString();
    }

    private String checkRate(Req r) throws JSONException {
        String n = digits(r.f("n"));
        if (n.startsWith("00"))
            n = n.substring(2);
        String[] best = null;
        for (String[] rate : rates)
            if (n.startsWith(rate[0]) && (best == null || rate[0].length() > best[0].length()))
                best = rate;
        if (best == null)
            return "{}";
        return json("cr", json("r", best[2], "d", best[1]), "sr", json("r", best[3])).toString();
    }

    private Out paymentId(Req r) {
        Account a = basic(r);
        if (a == null)
            return unauthorized();
        long id = nextTransaction++;
        a.transactions.add(id);
        return text(String.valueOf(id));
    }

    /**
     * p0: the purchase data (orderId, productId "<package>.recharge.<amount>", purchaseToken, developerPayload), p1:
     * the store's signature of it. The stand-in has no store key to verify a signature with, so it credits nothing and
     * refuses the purchase (status "1"), as the operator does for a purchase it cannot verify.
     */
    private Out paymentFinalize(Req r) throws JSONException {
        Account a = basic(r);
        if (a == null)
            return unauthorized();
        JSONObject purchase = new JSONObject(r.f("p0") == null ? "{}" : r.f("p0"));
        String order = purchase.optString("orderId"), token = purchase.optString("purchaseToken");
        Long tx = parseLong(purchase.optString("developerPayload"));
        if (tx == null || !a.transactions.remove(tx))
            return text(json("status", "1", "notificationId", token, "orderId", order, "message", "unknown transaction").toString());
        return text(json("status", "1", "notificationId", token, "orderId", order, "message", "signature not verified").toString());
    }

    private Out shopAmounts() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetAutoChargeAmountsResponse xmlns=\"http://www.jalvatra.com/\"><GetAutoChargeAmountsResult>");
        for (Double d : rechargeAmounts)
            sb.append("<AutoChargeAmount><Amount>").append(d).append("</Amount><Description>")
                    .append(String.format(Locale.US, "%.2f USD", d)).append("</Description></AutoChargeAmount>");
        sb.append("</GetAutoChargeAmountsResult></GetAutoChargeAmountsResponse></soap:Body></soap:Envelope>");
        Out o = text(sb.toString());
        o.type = "text/xml; charset=utf-8";
        return o;
    }

    private Out topUp(Req r) {
        Account a = accounts.get(r.f("l"));
        Out o = text("<html><body><h1>Top up</h1><p>" + (a == null ? "Unknown account" : "Account " + a.login
                + ", balance " + String.format(Locale.US, "%.2f %s", a.balance, a.currency)) + "</p></body></html>");
        o.type = "text/html; charset=utf-8";
        return o;
    }

    /** The bonus page gets no form: it is the page of the account that last signed in to the API. */
    private Out bonusPage() {
        StringBuilder sb = new StringBuilder("<html><body><h1>Get more minutes</h1>");
        if (session == null)
            sb.append("<p>Unknown account</p>");
        else
            for (Map.Entry<String, Double> b : session.bonuses.entrySet())
                sb.append("<p>").append(b.getKey()).append(": ").append(String.format(Locale.US, "%.0f", b.getValue())).append(" minutes</p>");
        Out o = text(sb.append("</body></html>").toString());
        o.type = "text/html; charset=utf-8";
        return o;
    }

    private String did(Req r) throws JSONException {
        Account a = basic(r);
        if (a == null)
            return "401";
        JSONObject pm = new JSONObject(r.f("pm") == null ? "{}" : r.f("pm"));
        JSONArray out = new JSONArray();
        switch (String.valueOf(r.f("dm"))) {
            case "getDids":
                for (Did d : a.dids)
                    out.put(didJson(d));
                return out.toString();
            case "getCountries":
                for (Offer o : offers)
                    out.put(json("id", o.id, "cc", o.cc, "co", o.country, "pd", o.days, "pn", o.months, "pc", o.price, "sc", o.setup));
                return out.toString();
            case "getAreas": {
                Offer o = offer(pm.optInt("id", -1));
                if (o != null)
                    for (Area ar : areas)
                        if (ar.country.equals(o.country))
                            out.put(json("an", ar.name, "ac", ar.available, "la", ar.reserved, "vg", ar.sold));
                return out.toString();
            }
            case "buyDid": {
                Offer o = offer(pm.optInt("id", -1));
                Area area = null;
                for (Area ar : areas)
                    if (o != null && ar.country.equals(o.country) && ar.name.equals(pm.optString("an")))
                        area = ar;
                if (area == null || area.available <= 0)
                    return "500";
                if (a.balance < o.price + o.setup)
                    return "442";
                a.balance -= o.price + o.setup;
                area.available--;
                area.sold++;
                Did d = new Did();
                d.country = o.country;
                d.number = o.cc + area.digits + (nextDid++);
                d.until = LocalDate.now().plusDays(o.days).toString();
                d.state = "a";
                a.dids.add(d);
                return didJson(d).toString();
            }
            case "cancelDid":
                // cn: cancel now (the number goes); else it is kept until it expires and not renewed
                for (Did d : new ArrayList<>(a.dids))
                    if (d.number.equals(digits(pm.optString("pn")))) {
                        if (pm.optBoolean("cn"))
                            a.dids.remove(d);
                        else
                            d.state = "c";
                    }
                return "200";
            default:
                return "400";
        }
    }

    private static JSONObject didJson(Did d) throws JSONException {
        return json("co", d.country, "pn", d.number, "ts", d.until, "ds", d.state);
    }

    private Offer offer(int id) {
        for (Offer o : offers)
            if (o.id == id)
                return o;
        return null;
    }

    private String plans(Req r) throws JSONException {
        Account a = basic(r);
        if (a == null)
            return "401";
        JSONObject pm = new JSONObject(r.f("pm") == null ? "{}" : r.f("pm"));
        Plan plan = null;
        for (Plan p : plans)
            if (p.id == pm.optInt("id", -1))
                plan = p;
        String dm = String.valueOf(r.f("dm"));
        if ("getPlans".equals(dm)) {
            JSONArray out = new JSONArray();
            for (Plan p : plans) {
                String[] own = a.plans.get(p.id);
                JSONObject o = json("id", p.id, "tt", p.title, "ds", p.description, "du", p.days, "cr", p.credit,
                        "pc", p.price, "pu", own != null, "av", own != null && "1".equals(own[1]), "rn", p.renewable,
                        "pt", p.type);
                if (own != null)
                    o.put("ex", own[0]);
                out.put(o);
            }
            return out.toString();
        }
        if (plan == null)
            return "404";
        String[] own = a.plans.get(plan.id);
        switch (dm) {
            case "getPlan":
                return json("tp", new JSONArray().put(json("n", plan.tariff, "as", (int) plan.credit, "ut", "mm", "ft", "mm"))).toString();
            case "buyPlan": {
                if (a.balance < plan.price)
                    return "442";
                a.balance -= plan.price;
                LocalDate from = own == null || LocalDate.parse(own[0]).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(own[0]);
                own = new String[] {from.plusDays(plan.days).toString(), "1"};
                a.plans.put(plan.id, own);
                return json("id", plan.id, "av", true, "ex", own[0]).toString();
            }
            case "cancelPlan":
                if (own == null)
                    return "404";
                own[1] = "0";
                return json("id", plan.id, "av", false, "ex", own[0]).toString();
            default:
                return "400";
        }
    }

    // ------------------------------------------------------------------ attachments

    private String upload(Req r) {
        if (accounts.get(r.f("l")) == null || r.parts.get("datafile") == null)
            return "401";
        long id = nextFile++;
        files.put(id, r.parts.get("datafile"));
        return String.valueOf(id);
    }

    // ------------------------------------------------------------------ group chat

    private Out groupChat(Req r) throws JSONException {
        Account a = basic(r);
        if (a == null)
            a = lp(r);
        if (a == null)
            return unauthorized();
        JSONObject pm = new JSONObject(r.f("pm") == null ? "{}" : r.f("pm"));
        String gm = String.valueOf(r.f("gm"));
        if ("addGroup".equals(gm)) {
            Group g = newGroup(a.login, pm.optString("gs"), displayName(a, pm.optString("dn")));
            JSONArray list = pm.optJSONArray("gm");
            for (int i = 0; list != null && i < list.length(); i++)
                addMember(g, list.getJSONObject(i).optString("l"), list.getJSONObject(i).optString("dn"));
            notifyGroup(g, a.login, "NG", null, "");
            return text(json("id", g.id).toString());
        }
        Group g = groups.get(parseLong(pm.optString("id")));
        if (g == null)
            return "downloadAvatar".equals(gm) ? bytes(null) : text("444");
        Member me = g.members.get(a.login);
        if (me == null && !"joinGroup".equals(gm))
            return text("403");
        switch (gm) {
            case "getGroup": {
                JSONArray list = new JSONArray();
                for (Member m : g.members.values())
                    list.put(json("l", m.login, "dn", m.name, "ts", m.since, "s", m.status, "a", m.admin));
                return text(json("gs", g.subject, "go", g.owner, "ts", g.created, "gm", list).toString());
            }
            case "joinGroup":
                if (me == null || "d".equals(me.status))
                    return text("403");
                me.status = "j";
                notifyGroup(g, a.login, "JG", null, "");
                return text("200");
            case "leaveGroup":
                me.status = "l";
                me.admin = false;
                notifyGroup(g, a.login, "LG", null, "");
                return text("200");
            case "setGroupSubject":
                g.subject = pm.optString("gs");
                notifyGroup(g, a.login, "EG", null, g.subject);
                return text("200");
            case "sendMessage": {
                long mid = nextMessage++;
                g.messages.add(new String[] {String.valueOf(mid), a.login, pm.optString("mb")});
                notifyGroup(g, a.login, "MG", null, pm.optString("mb"), mid);
                return text(json("mid", mid).toString());
            }
            case "addMember": {
                JSONArray list = logins(pm);
                List<String> added = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    Object o = list.get(i);
                    String l = o instanceof JSONObject ? ((JSONObject) o).optString("l") : String.valueOf(o);
                    addMember(g, l, o instanceof JSONObject ? ((JSONObject) o).optString("dn") : l);
                    added.add(l);
                }
                notifyGroup(g, a.login, "NM", added, "");
                return text("200");
            }
            case "delMember":
            case "addAdmin":
            case "delAdmin": {
                if (!me.admin)
                    return text("403");
                JSONArray list = logins(pm);
                List<String> changed = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    Member m = g.members.get(String.valueOf(list.get(i)));
                    if (m == null)
                        continue;
                    changed.add(m.login);
                    if ("delMember".equals(gm)) {
                        m.status = "d";
                        m.admin = false;
                    } else {
                        m.admin = "addAdmin".equals(gm);
                    }
                }
                if ("delMember".equals(gm))
                    notifyGroup(g, a.login, "DM", changed, "");
                return text("200");
            }
            case "uploadAvatar":
                g.avatar = r.parts.get("datafile");
                return text("200");
            case "downloadAvatar":
                return bytes(g.avatar);
            default:
                return text("400");
        }
    }

    /** "gm" of the member requests: a JSON array, or its text (a java.util.List put into an Android JSONObject). */
    private static JSONArray logins(JSONObject pm) throws JSONException {
        Object gm = pm.opt("gm");
        if (gm instanceof JSONArray)
            return (JSONArray) gm;
        return gm == null ? new JSONArray() : new JSONArray(gm.toString());
    }

    private Group newGroup(String owner, String subject, String ownerName) {
        Group g = new Group();
        g.id = nextGroup++;
        g.subject = subject;
        g.owner = owner;
        g.created = now();
        groups.put(g.id, g);
        Member m = addMember(g, owner, ownerName);
        m.status = "j";
        m.admin = true;
        return g;
    }

    private Member addMember(Group g, String login, String name) {
        Member m = g.members.get(login);
        if (m == null) {
            m = new Member();
            m.login = login;
            g.members.put(login, m);
        }
        m.name = name == null || name.isEmpty() ? login : name;
        if (m.since == null || "l".equals(m.status) || "d".equals(m.status)) {
            m.since = now();
            m.status = "w";
        }
        return m;
    }

    private void notifyGroup(Group g, String actor, String type, List<String> members, String content) {
        notifyGroup(g, actor, type, members, content, nextMessage++);
    }

    /**
     * "~[GC M:'type' GID:g MID:m MB:['a','b']]content" over SIP from the actor to every other member registered with the
     * SIP stand-in; a change of the subject or of the members (EG, NM, DM) reaches the actor too, whose app shows it
     * only from this notice.
     */
    private void notifyGroup(Group g, String actor, String type, List<String> members, String content, long mid) {
        StringBuilder mb = new StringBuilder();
        if (members != null && !members.isEmpty()) {
            mb.append(" MB:[");
            for (int i = 0; i < members.size(); i++)
                mb.append(i > 0 ? "," : "").append('\'').append(members.get(i)).append('\'');
            mb.append(']');
        }
        String body = "~[GC M:'" + type + "' GID:" + g.id + " MID:" + mid + mb + "]" + content;
        Member from = g.members.get(actor);
        for (Member m : g.members.values())
            if ((!m.login.equals(actor) || type.matches("EG|NM|DM")) && !"l".equals(m.status) && !"d".equals(m.status) && ShadowPJSIPWrapper.isRegistered(m.login))
                ShadowPJSIPWrapper.sendMessage(actor, from == null ? actor : from.name, body);
    }

    // ------------------------------------------------------------------ profile, search, avatars

    private String profile(Req r) throws JSONException {
        Account a = lp(r);
        if (a == null)
            return "401";
        try {
            return URLEncoder.encode(json("fn", a.firstName, "ln", a.lastName, "em", a.email, "co", a.country,
                    "ci", a.city, "sx", a.gender, "tz", a.timezone, "bd", a.birthDate, "sp", a.subscribed,
                    "pn", a.number, "un", a.username).toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the profile fields sent ("NULL" = empty); with only "em" it sets the e-mail. */
    private String profileDetails(Req r) {
        Account a = lp(r);
        if (a == null)
            return "401";
        String em = value(r.f("em"));
        if (em != null && !em.isEmpty()) {
            if (!em.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return "410";
            for (Account o : accounts.values())
                if (o != a && o.email.equalsIgnoreCase(em))
                    return "409";
        }
        if (em != null)
            a.email = em;
        if (r.f("fn") != null) {
            a.firstName = value(r.f("fn"));
            a.lastName = value(r.f("ln"));
            a.country = value(r.f("co"));
            a.city = value(r.f("ci"));
            a.gender = value(r.f("sx"));
            Long tz = parseLong(r.f("tz"));
            a.timezone = tz == null ? 0 : tz.intValue();
            a.birthDate = value(r.f("bd"));
            a.subscribed = "1".equals(r.f("sp")) ? 1 : 0;
        }
        return "200";
    }

    private String setUsername(Req r) {
        Account a = lp(r);
        if (a == null)
            return "401";
        String un = r.f("un");
        if (un == null || un.isEmpty())
            return "400";
        Account other = accountByUsername(un);
        if (other != null && other != a)
            return "408";
        a.username = un;
        return "200";
    }

    /** No fields: whether a password is set (437/438); np: set it; op+np: change it. */
    private String userPassword(Req r) {
        Account a = basic(r);
        if (a == null)
            return "401";
        String op = r.f("op"), np = r.f("np");
        if (np == null)
            return a.userPassword != null ? "437" : "438";
        if (op != null) {
            if (!op.equals(a.userPassword))
                return "440";
            if (op.equals(np))
                return "439";
        }
        a.userPassword = np;
        return "200";
    }

    private String search(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Account a : accounts.values()) {
            boolean hit;
            if (r.f("pn") != null) {
                String n = digits(r.f("pn"));
                hit = !n.isEmpty() && !a.number.isEmpty() && (a.number.equals(n) || a.number.endsWith(n) && n.length() >= 5);
            } else if (r.f("em") != null) {
                hit = !a.email.isEmpty() && a.email.equalsIgnoreCase(r.f("em").trim());
            } else {
                String q = String.valueOf(r.f("un") != null ? r.f("un") : r.f("q")).trim().toLowerCase(Locale.ROOT);
                String names = (a.username + " " + a.firstName + " " + a.lastName).toLowerCase(Locale.ROOT);
                hit = !q.isEmpty() && names.contains(q);
            }
            if (hit && a.activated)
                out.put(json("l", Long.parseLong(a.login), "fn", a.firstName, "ln", a.lastName, "em", a.email,
                        "un", a.username, "os", a.os, "pn", a.number, "co", a.country, "ci", a.city,
                        "ts", a.avatarTs == null ? "" : a.avatarTs, "fe", a.avatar != null ? "1" : "0"));
        }
        return out.toString();
    }

    private Out avatar(Req r) throws JSONException {
        Account a = lp(r);
        if (a == null)
            return unauthorized();
        switch (String.valueOf(r.f("a"))) {
            case "check":
                if (r.f("av") != null) {
                    Account o = accounts.get(r.f("av"));
                    if (o == null)
                        return text("404");
                    return text(json("ts", o.avatarTs == null ? "1900-01-01T00:00:00" : o.avatarTs, "fe", o.avatar != null ? "1" : "0").toString());
                } else {
                    JSONArray out = new JSONArray();
                    String since = r.f("ts") == null ? "" : r.f("ts");
                    for (Account o : accounts.values())
                        if (o.avatarTs != null && o.avatarTs.compareTo(since) > 0)
                            out.put(json("l", Long.parseLong(o.login), "fe", o.avatar != null ? "1" : "0", "ts", o.avatarTs));
                    return text(out.toString());
                }
            case "get": {
                Account o = accounts.get(r.f("av"));
                return bytes(o == null ? null : o.avatar);
            }
            case "add":
                if (r.parts.get("datafile") == null)
                    return text("400");
                a.avatar = r.parts.get("datafile");
                a.avatarTs = now();
                return text(a.avatarTs);
            default:
                return text("400");
        }
    }

    // ------------------------------------------------------------------ settings, push, contact sync

    private String voicemail(Req r) throws JSONException {
        Account a = lp(r);
        if (a == null)
            return "401";
        if (r.f("vm") == null)
            return json("em", a.vmEmail, "vm", a.vmMode).toString();
        a.vmMode = r.f("vm");
        a.vmEmail = r.f("em") == null || r.f("em").isEmpty() ? "NULL" : r.f("em");
        return "200";
    }

    private String remove(Req r) {
        Account a = lp(r);
        if (a == null)
            return "401";
        accounts.remove(a.login);
        ShadowPJSIPWrapper.revokeCredentials(a.login);
        return "200";
    }

    private String push(Req r) {
        Account a = lp(r);
        if (a == null)
            return "401";
        a.pushId = r.f("rid") == null || r.f("rid").isEmpty() ? null : r.f("rid");
        return "200";
    }

    /** sm=sync stores the address book's numbers; sm=check answers which of them have accounts. */
    private String sync(Req r) throws JSONException {
        Account a = lp(r);
        if (a == null)
            return "401";
        String cl = r.f("cl") == null ? "" : r.f("cl");
        if ("sync".equals(r.f("sm"))) {
            a.syncedContacts = cl;
            return "200";
        }
        JSONObject add = new JSONObject();
        for (String n : cl.split(",")) {
            Account o = n.trim().isEmpty() ? null : accountByNumber(n.startsWith("00") ? n.substring(2) : n);
            if (o != null && o != a && o.activated)
                add.put(n, o.login);
        }
        return add.length() == 0 ? "{}" : json("add", add).toString();
    }

    // ------------------------------------------------------------------ helpers

    private Account newAccount() {
        Account a = new Account();
        a.login = String.valueOf(nextLogin++);
        a.balance = startBalance;
        accounts.put(a.login, a);
        return a;
    }

    private static void issue(Account a) {
        ShadowPJSIPWrapper.issueCredentials(a.login, a.password);
    }

    /** The account named by the Basic credentials (login:SIP password). */
    private Account basic(Req r) {
        Account a = r.user == null ? null : accounts.get(r.user);
        return a != null && a.password != null && a.password.equals(r.pass) ? (session = a) : null;
    }

    /** The account named by the "l"/"p" fields. */
    private Account lp(Req r) {
        Account a = r.f("l") == null ? null : accounts.get(r.f("l"));
        return a != null && a.password != null && a.password.equals(r.f("p")) ? (session = a) : null;
    }

    private static String displayName(Account a, String fallback) {
        if (a != null && !(a.firstName + a.lastName).isEmpty())
            return (a.firstName + " " + a.lastName).trim();
        if (a != null && !a.username.isEmpty())
            return a.username;
        return fallback == null || fallback.isEmpty() ? (a == null ? "" : a.login) : fallback;
    }

    private static String value(String s) {
        return s == null ? null : "NULL".equals(s) ? "" : s;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static Long parseLong(String s) {
        try {
            return Long.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(STAMP);
    }

    private static JSONObject json(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
