package unique.packagename.messages.row;

import com.jalvatra.messages.Message2;

/**
 * Holds the row's message; subclasses read its body and direction.
 */
public class AttachmentBase {
    String label;
    public Message2 session;

    public AttachmentBase(Message2 session) {
        this.session = session;
    }
}
