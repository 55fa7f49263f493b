/*
 * Holds the chat message that an attachment row belongs to, for AttachmentRow and its subclasses
 * to read.
 */
package unique.packagename.messages.row;

import com.jalvatra.messages.ChatMessage;

public class AttachmentBase {
    String label;
    public ChatMessage session;

    public AttachmentBase(ChatMessage session) {
        this.session = session;
    }
}
