/*
 * Sends messages into a group chat room whose id is the numeric display name of the target URI.
 * Text and system messages are posted at once. Attachments are first uploaded by the inherited
 * path, and sendAttachment then posts the formatted link. Every post is a JSON body run by
 * SendMessageTask on a provider built with a GroupChatListener, which archives and stores pending
 * once the server confirms.
 */
package unique.packagename.messages.sending;

import com.jalvatra.messages.ChatMessage;
import com.jalvatra.sip.SipUri;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.messages.GroupChatActivity;
import unique.packagename.messages.MessageFactory;
import unique.packagename.messages.groupchat.GroupChatCallback;
import unique.packagename.messages.groupchat.GroupChatProvider;
import unique.packagename.messages.groupchat.SendMessageTask;
import unique.packagename.messages.model.MessageKind;
import unique.packagename.messages.model.OutgoingMessage;
import unique.packagename.sip.GroupMessageType;
import com.jalvatra.util.Log;

public final class GroupChatSender extends MessageSender implements MessageHandler {
    private GroupChatCallback listener2 = new GroupChatListener(this);
    private GroupChatProvider chatController = new GroupChatProvider(listener2);
    /**
     * Set before each send and read by GroupChatListener when the server confirms a post.
     */
    ChatMessage pending;

    public GroupChatSender(ResultListener listener) {
        super(listener);
    }

    @Override
    public final void handle(OutgoingMessage message, boolean resend) {
        // Integer.parseInt throws NumberFormatException if the display name is not a number; the
        // int result is widened to long.
        long roomId = Integer.parseInt(message.uri.displayName);

        switch (message.type) {
        case MessageKind.TEXT:
            pending = MessageFactory.createMessage(message.uri.displayName, message.getContent(),
                    GroupMessageType.MESSAGE);
            sendGroupMessage(roomId, message.getContent());
            break;

        case MessageKind.PHOTO:
            startUpload(message, 0);
            break;

        case MessageKind.AUDIO:
            startUpload(message, 2);
            break;

        case MessageKind.VIDEO:
            startUpload(message, 1);
            break;
        case MessageKind.SYSTEM:

            pending = MessageFactory.createMessage(message.uri.displayName, message.getContent(), message.uri.user,
                    ChatMessage.createTemporaryId(""), 2);
            sendGroupMessage(roomId, message.getContent());
            break;
        }
    }

    @Override
    protected final void sendAttachment(String fileName, String mediaQuickLink, int type, String mediaType,
            String userAgent, SipUri to, ChatMessage entry) {
        // The upload's entry becomes pending, so a later confirmation archives it and not an
        // earlier text entry.
        pending = entry;
        long roomId = Integer.valueOf(to.displayName);
        // fileName is the upload's server response, parsed as a long; a non-numeric response
        // throws NumberFormatException.
        String link = AttachmentManager.formatTag(
                Long.parseLong(fileName), type, mediaType);

        sendGroupMessage(roomId, link);
    }

    private void sendGroupMessage(long roomId, String message) {
        GroupChatProvider controller = chatController;
        String reloadMessage = GroupChatActivity.getAccountAddress();

        try {
            JSONObject json = new JSONObject();
            json.put("id", roomId);
            json.put("dn", reloadMessage);

            json.put("mb", message);
            SendMessageTask messageTask = new SendMessageTask(controller, json);
            // Runs asynchronously. A JSON failure is only logged, so no post is made and pending
            // stays set.
            messageTask.execute(new Void[0]);
        } catch (JSONException e) {
            Log.trace("GroupChatProvider sendGroupMessage Json error: ", e);
        }
    }

}
