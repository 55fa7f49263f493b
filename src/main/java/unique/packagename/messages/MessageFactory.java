/*
 * Builds outgoing chat messages and saves them through the application's MessageStore before
 * returning them. Direct messages come from DirectMessage.createMessage, and group messages come
 * from InstantMessage.newSmsMessage with the thread address parsed as a long group id. Every
 * overload marks the message unarchived, catches any exception, logs it and returns null instead.
 */
package unique.packagename.messages;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.util.Log;

import java.util.Calendar;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.sip.GroupMessageType;

/**
 * <pre>
 * Factory for messages
 *
 * Message factory consist of overloaded createMessage calls
 *
 */
public final class MessageFactory {

    /**
     * Creating plain text message
     * and returning {@link com.jalvatra.messages.ChatMessage} object
     * 
     * @param threadAddress thread address
     * @param body message body
     * @param address stored address
     * @param confirmationId confirmation ID
     * @return {@link com.jalvatra.messages.ChatMessage}
     */
    public static ChatMessage createMessage(String threadAddress, String body, String address, String confirmationId) {
    	ChatMessage m = null;
        try {

            MessageStore ms = VippieApplication.getMessagesProvider();

            // The stored body has each tilde doubled by TildeEscaper, while the unescaped body is
            // passed as the last argument; -1 is passed where the typed overload passes an
            // attachment type.
            ChatMessage im = DirectMessage.createMessage(threadAddress, address, TildeEscaper.escapeTilde(body), Calendar.getInstance().getTime(), -1, confirmationId, body);
           
            im.setArchived(false); // sending message is still unarchived

            ms.saveMessage(im, true);
            m = im;

        } catch (Exception ex) {
        	Log.debug(ex);
        }
        return m;
    }

    public static ChatMessage createMessage(String threadAddress, String body, GroupMessageType messageType) {
        ChatMessage m = null;
        try {
            MessageStore ms = VippieApplication.getMessagesProvider();
            // A threadAddress that is not a number makes Long.parseLong throw, so this overload
            // returns null; the message is saved with false, unlike the first overload.
            ChatMessage instantMessage = InstantMessage.newSmsMessage(messageType, Long.parseLong(threadAddress),body,
                    Calendar.getInstance().getTime(),-1,"", body);
            instantMessage.setArchived(false); // sending message is still unarchived
            ms.saveMessage(instantMessage, false);
            m = instantMessage;
        } catch (Exception ex) {
            Log.debug(ex);
        }
        return m;
    }

    public static ChatMessage createMessage(String threadAddress, String body, String address, String confirmationId, int type) {
        ChatMessage m;

        try {
            boolean isSendImmediately = (type != 2); // type 2 is the group protocol
            MessageStore ms = VippieApplication.getMessagesProvider();

            m = null;
            // The first attachment tag in the body decides the attachment type passed to either
            // builder.
            AttachmentTag tag = AttachmentTag.parseFirst(body);
            // Only types 0 and 2 build a message; any other type leaves m null, setArchived then
            // throws, and the catch returns null.
            switch (type) {
                case 0:
                    ChatMessage im = DirectMessage.createMessage(threadAddress, address, body, Calendar.getInstance().getTime(), AttachmentManager.getType(tag), confirmationId, body);
                    m = im;
                    break;
                case 2:
                    ChatMessage instantMessage = InstantMessage.newSmsMessage(GroupMessageType.MESSAGE, Long.parseLong(threadAddress),body,
                            Calendar.getInstance().getTime(),AttachmentManager.getType(tag),confirmationId, body);
                    m = instantMessage;
                    break;
            }

            m.setArchived(false); // sending message is still unarchived

            // Type 0 saves with true and type 2 with false, following isSendImmediately.
            ms.saveMessage(m, isSendImmediately);
        } catch (Exception ex) {
        	Log.debug(ex);
        	m = null;
        }
        return m;
    }
}
