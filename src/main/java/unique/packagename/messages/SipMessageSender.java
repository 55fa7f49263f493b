package unique.packagename.messages;

import com.jalvatra.messages.ChatMessage;
import com.jalvatra.sip.MessageParser;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.Calendar;
import java.util.Date;

import unique.packagename.VippieApplication;

/**
 * <pre>
 * Send message over SIP protocol
 *
 * Allow message creation with sending.
 * Messages are stored to database before sending
 *
 */
public final class SipMessageSender {

    /**
     * Send plaintext message over SIP
     *
     * @param body body of message
     * @param user  for which user it was sent
     * @return true if message was sent, false otherwise
     */
    public static synchronized boolean sendMessage(String body, SipUri user) {
        // The message is stored first and then sent. The result is false if storing failed or
        // sending threw.
        boolean sentSuccess = false;

        String calleeUsername = user.displayName;

        // The thread is keyed by display name and the address by the user part. A blank body is checked here, before
        // the confirmation id is put in front of it, and is neither stored nor sent.
        ChatMessage im = body.trim().equals("") ? null : MessageFactory.createMessage(calleeUsername, body, user.user, ChatMessage.createTemporaryId(""));

        if (im != null) {
            String.format("Sending message to: %s", calleeUsername);
            Log.trace();

            try {
                boolean isRetry = false;
                // The confirmation id is prefixed so sendMessageInternal can extract it and strip
                // it again.
                body = im.vippieConfirmationId + body;
                sentSuccess = sendMessageInternal(body, im.getKey(), user, isRetry);
                String.format("SIP message sent: %b", sentSuccess);
                Log.trace();
            } catch (Exception ex){
                new StringBuilder("Error while sending message: ").append(ex);
                Log.warn();
            }
        }
        return sentSuccess;
    }

    private static synchronized boolean sendMessageInternal(String body, String key, SipUri calleeUser, boolean isRetry) {
        boolean succ = false;
        // A null or blank body sends nothing and returns false.
        if (body != null && !body.trim().equals("")) {


            String confirmationId = ChatMessage.extractBetween(body, "~[ID:");
            body = ChatMessage.stripId(body);
            // For addresses starting with "int", the id is stripped and not re-added, and no
            // escaping happens.
            if (!calleeUser.getAddress().startsWith("int")) {

                // Escaping runs only when isRetry is false. resendMessage always passes true.
                if (!isRetry) {
                    body = TildeEscaper.escapeTilde(body);
                }
                // The id is prefixed after escaping, so the tilde in its marker is not doubled.
                body = ChatMessage.createTemporaryId(confirmationId) + body;
            }
            succ = sendText(body, key, calleeUser);
        }
        return succ;
    }
    /**
     * Nothing is stored here. key refers to an existing message.
     */
    public static synchronized boolean resendMessage(String body, String key, SipUri calleeUser) {
        boolean sentSuccess = false;
        String calleeUsername = calleeUser.displayName;
        String.format("Resending message to: %s", calleeUsername);
        Log.trace();

        try {
            boolean isRetry = true;

            sentSuccess = sendMessageInternal(body, key, calleeUser, isRetry);
            String.format("SIP message sent: %b", sentSuccess);
            Log.trace();
        } catch (Exception ex){
            new StringBuilder("Error while resending message: ").append(ex);
            Log.warn();
        }

        return sentSuccess;
    }

    public static synchronized boolean sendWithType(String body, SipUri user, int type) {
        boolean sentSuccess = false;

        ChatMessage im;
        String calleeUsername = user.displayName;
        im = MessageFactory.createMessage(calleeUsername, body, user.user, ChatMessage.createTemporaryId(""), type);
        Log.debug();
        // Always sent as text/plain, whatever the message mode, and without tilde escaping.
        SipMessage sm = new SipMessage("text/plain", user, null, im.vippieConfirmationId + body);
        sentSuccess = VippieApplication.getSipService().getMessageHandler().trySend(sm, im.getKey());

        return sentSuccess;
    }

    /**
     * sendText performs actual text sending via Sip client
     */
    public static synchronized boolean sendText(String body, String key, SipUri calleeUsername) {
        SipMessage sm;
        // message mode 1 wraps the text in a CPIM envelope
        if (VippieApplication.getSettings().getMessageMode() == 1) {
            Log.debug();
            SipUri localURI = VippieApplication.getSettings().getLocalUri();
            MessageParser mp = new MessageParser();

            Date d = Calendar.getInstance().getTime();
            String strMsg = "";
            if (calleeUsername != null) {
                strMsg += "To: " + calleeUsername.getUri() + "\r\n";
            }
            if (localURI != null) {
                strMsg += "From: " + localURI.getUri() + "\r\n";
            }
            if (d != null) {
                String dt = mp.dateFormat.format(d);
                // Assumes mp.dateFormat yields at least 20 characters. Shorter output throws here,
                // and only sendMessage and resendMessage catch it.
                char[] charsDT = new char[dt.length()];
                dt.getChars(0, dt.length(), charsDT, 0);
                charsDT[10] = 'T'; // ISO 8601 separator between date and time
                charsDT[19] = 'Z'; // ISO 8601 'Z' suffix at the end of the DateTime string
                strMsg += "DateTime: " + new String(charsDT) + "\r\n";
            }
            strMsg += "content-type: text/plain\r\n";

            strMsg += "\r\n";

            body = strMsg + body;

            sm = new SipMessage("message/cpim", calleeUsername, null, body);
        } else {
        	Log.debug();
            sm = new SipMessage("text/plain", calleeUsername, null, body);
        }

        // key ties this send to the stored message.
        return VippieApplication.getSipService().getMessageHandler().trySend(sm, key);
    }
}
