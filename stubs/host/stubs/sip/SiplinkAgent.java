package stubs.sip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN, host only (Robolectric): the operator's SIP-link agent (user "jalvatra" on the SIP
 * server), part of the SIP stand-in. It keeps a voicemail box and an SMS box per account and answers
 * the SIP-link commands the app sends as MESSAGEs ("SIPLINK_COMMAND : Get VoiceMail messages",
 * "... : Set VoiceMail message type : <id>N</id><message_type>T</message_type>", "... : Delete
 * VoiceMail message : <id>N</id>", "... : Get SMS messages") with SIP-link MESSAGEs of its own. It
 * is also the voicemail server: a call to "950msg<id>" plays that message (it becomes old) and a
 * call to "750" records the greeting. The message-summary (MWI) it sends counts the box: messages
 * not heard yet (new 0, unheard 1) / heard (old 2).
 */
public final class SiplinkAgent {
    public static final String USER = "jalvatra";
    static final String PLAY_PREFIX = "950msg", GREETING = "750";

    /** One message in a voicemail box; type 0 new, 1 unheard, 2 old. */
    static final class Voicemail {
        final int id;
        final String callerAni, displayName, start;
        final int duration;
        int type;

        Voicemail(int id, String callerAni, String displayName, String start, int duration) {
            this.id = id;
            this.callerAni = callerAni;
            this.displayName = displayName;
            this.start = start;
            this.duration = duration;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, List<Voicemail>> voiceBoxes = new LinkedHashMap<>();
    private static final Map<String, List<String[]>> smsBoxes = new LinkedHashMap<>();
    private static int nextVoicemailId = 1, nextSmsId = 1;

    private SiplinkAgent() {
    }

    // ---------------------------------------------------------------- test side

    /** fromUser leaves a message of the given length in login's box; its id is returned. */
    public static int leaveVoicemail(String login, String fromUser, String displayName, int seconds) {
        int id;
        synchronized (LOCK) {
            id = nextVoicemailId++;
            box(login).add(new Voicemail(id, fromUser, displayName,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), seconds));
        }
        notifyWaiting(login);
        return id;
    }

    /** The type of a message in login's box (0 new, 1 unheard, 2 old), -1 when it is not there. */
    public static int voicemailType(String login, int id) {
        synchronized (LOCK) {
            Voicemail vm = find(login, id);
            return vm == null ? -1 : vm.type;
        }
    }

    /** An SMS to login's number from fromNumber waits in the SMS box until the app fetches it. */
    public static void addSms(String login, String fromNumber, String displayName, String text) {
        synchronized (LOCK) {
            List<String[]> box = smsBoxes.get(login);
            if (box == null) {
                box = new ArrayList<>();
                smsBoxes.put(login, box);
            }
            box.add(new String[] {String.valueOf(nextSmsId++), fromNumber, displayName, text,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
        }
    }

    public static int pendingSms(String login) {
        synchronized (LOCK) {
            List<String[]> box = smsBoxes.get(login);
            return box == null ? 0 : box.size();
        }
    }

    // ---------------------------------------------------------------- SIP stand-in side

    /** The account registered: the agent announces itself, and a waiting box is summarised. */
    static void onRegistered(String login) {
        ShadowPJSIPWrapper.sendMessage(USER, USER, "SIPLINK_COMMAND : Account state : registered\r\n");
        boolean any;
        synchronized (LOCK) {
            any = !box(login).isEmpty();
        }
        if (any) {
            notifyWaiting(login);
        }
    }

    /** Whether a call from login to user is one the voicemail server answers. */
    static boolean answers(String login, String user) {
        if (GREETING.equals(user)) {
            return true;
        }
        synchronized (LOCK) {
            return playedId(login, user) != null;
        }
    }

    /** A call was answered: a played message is heard now. */
    static void onAnswered(String login, String user) {
        boolean changed = false;
        synchronized (LOCK) {
            Voicemail vm = playedId(login, user);
            if (vm != null && vm.type != 2) {
                vm.type = 2;
                changed = true;
            }
        }
        if (changed) {
            notifyWaiting(login);
        }
    }

    /** A MESSAGE from login to the agent: each SIP-link command line is carried out. */
    static void onMessage(String login, String body) {
        for (String line : body.split("\r\n")) {
            String[] parts = line.split(":", 3);
            if (parts.length < 2 || !"SIPLINK_COMMAND".equals(parts[0].trim())) {
                continue;
            }
            String command = parts[1].trim();
            String argument = parts.length > 2 ? parts[2].trim() : "";
            if ("Get VoiceMail messages".equals(command)) {
                ShadowPJSIPWrapper.sendMessage(USER, USER, "SIPLINK_COMMAND : VoiceMail messages : "
                        + voicemailXml(login) + "\r\n");
            } else if ("Set VoiceMail message type".equals(command)) {
                setType(login, tag(argument, "id"), tag(argument, "message_type"));
            } else if ("Delete VoiceMail message".equals(command)) {
                delete(login, tag(argument, "id"));
            } else if ("Get SMS messages".equals(command)) {
                String xml = takeSmsXml(login);
                if (xml != null) {
                    ShadowPJSIPWrapper.sendMessage(USER, USER, "SIPLINK_COMMAND : SMS messages : " + xml + "\r\n");
                }
            }
        }
    }

    static void reset() {
        synchronized (LOCK) {
            voiceBoxes.clear();
            smsBoxes.clear();
            nextVoicemailId = nextSmsId = 1;
        }
    }

    // ---------------------------------------------------------------- the boxes

    private static void setType(String login, String id, String type) {
        boolean changed = false;
        synchronized (LOCK) {
            Voicemail vm = id == null || type == null ? null : find(login, Integer.parseInt(id));
            if (vm != null && vm.type != Integer.parseInt(type)) {
                vm.type = Integer.parseInt(type);
                changed = true;
            }
        }
        if (changed) {
            notifyWaiting(login);
        }
    }

    private static void delete(String login, String id) {
        boolean changed;
        synchronized (LOCK) {
            Voicemail vm = id == null ? null : find(login, Integer.parseInt(id));
            changed = vm != null && box(login).remove(vm);
        }
        if (changed) {
            notifyWaiting(login);
        }
    }

    /** The message-summary NOTIFY: messages not heard yet / heard. */
    private static void notifyWaiting(String login) {
        int waiting = 0, heard = 0;
        synchronized (LOCK) {
            for (Voicemail vm : box(login)) {
                if (vm.type == 2) {
                    heard++;
                } else {
                    waiting++;
                }
            }
        }
        if (ShadowPJSIPWrapper.isRegistered(login)) {
            ShadowPJSIPWrapper.sendMwi(waiting, heard);
        }
    }

    private static String voicemailXml(String login) {
        StringBuilder xml = new StringBuilder("<voicemail_messages>");
        synchronized (LOCK) {
            for (Voicemail vm : box(login)) {
                xml.append("<voicemail_message><id>").append(vm.id).append("</id><caller_ani>")
                        .append(escape(vm.callerAni)).append("</caller_ani><display_name>")
                        .append(escape(vm.displayName)).append("</display_name><message_type>").append(vm.type)
                        .append("</message_type><message_start>").append(vm.start)
                        .append("</message_start><duration>").append(vm.duration)
                        .append("</duration></voicemail_message>");
            }
        }
        return xml.append("</voicemail_messages>").toString();
    }

    /** The waiting SMS as the reply's XML (they count as delivered then), null when none waits. */
    private static String takeSmsXml(String login) {
        synchronized (LOCK) {
            List<String[]> box = smsBoxes.remove(login);
            if (box == null || box.isEmpty()) {
                return null;
            }
            StringBuilder xml = new StringBuilder("<sms_messages>");
            for (String[] sms : box) {
                xml.append("<sms_message><from_number>").append(escape(sms[1])).append("</from_number><to_number>")
                        .append(escape(login)).append("</to_number><id_sms>").append(sms[0])
                        .append("</id_sms><delivery_time>").append(sms[4]).append("</delivery_time><sms_text>")
                        .append(escape(sms[3])).append("</sms_text><display_name>").append(escape(sms[2]))
                        .append("</display_name></sms_message>");
            }
            return xml.append("</sms_messages>").toString();
        }
    }

    private static Voicemail playedId(String login, String user) {
        if (user == null || !user.startsWith(PLAY_PREFIX)) {
            return null;
        }
        try {
            return find(login, Integer.parseInt(user.substring(PLAY_PREFIX.length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Voicemail find(String login, int id) {
        for (Voicemail vm : box(login)) {
            if (vm.id == id) {
                return vm;
            }
        }
        return null;
    }

    private static List<Voicemail> box(String login) {
        List<Voicemail> box = voiceBoxes.get(login);
        if (box == null) {
            box = new ArrayList<>();
            voiceBoxes.put(login, box);
        }
        return box;
    }

    private static String tag(String text, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
