package unique.packagename.messages.model;

import com.jalvatra.sip.SipUri;

public class OutgoingMessage {

    /**
     * A MessageKind value; it selects the send path in each MessageHandler.
     */
    public int type;
    public SipUri uri;
    /**
     * Becomes the upload task's requestType. For system messages in direct chat it is passed to
     * sendWithType.
     */
    public int sessionId;

    protected String content;
    /**
     * Set only by the five-argument constructor and null otherwise; DirectMessageSender passes it
     * on a resend.
     */
    public String extra;

    public OutgoingMessage(String content, SipUri uri, int type, int sessionId, String extra) {
        this(content, uri, type, sessionId);
        this.extra = extra;
    }

    /**
     * Creates a new instance of {@link OutgoingMessage}.
     * 
     * @param content
     *            value of message
     * @param uri
     *            destination of message
     * @param type
     *            kind of the message
     * @param sessionId
     *            passed on to the sending and upload code
     */
    public OutgoingMessage(String content, SipUri uri, int type, int sessionId) {
        this.content = content;
        this.uri = uri;
        this.type = type;
        this.sessionId = sessionId;
    }

    /**
     * Provides access to the content of this message.
     * 
     * @return message body.
     */
    public final String getContent() {
        return content;
    }

}
