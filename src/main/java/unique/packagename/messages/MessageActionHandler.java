/*
 * Picks a sender for an outgoing message by its type and runs it at once on the calling thread,
 * routing the sender's boolean result back through listener.
 */
package unique.packagename.messages;

import unique.packagename.messages.model.OutgoingMessage;
import unique.packagename.messages.sending.DirectMessageSender;
import unique.packagename.messages.sending.GroupChatSender;
import unique.packagename.messages.sending.MessageHandler;
import unique.packagename.messages.sending.ResultListener;

public final class MessageActionHandler {
	/**
	 * Fed through ActionCallbackAdapter; it may stay null, and results are then dropped.
	 */
	StateListener listener;
	
	public final void runAction(OutgoingMessage message, int messageType, boolean attachment) {
		MessageHandler sender = null;
		// messageType is 1-based because ActionTypeMap stores type t at index t-1, so a value
		// below 1 throws ArrayIndexOutOfBoundsException.
		switch (ActionTypeMap.actionIndexMap[messageType-1]) {
		case 1:
			sender = new DirectMessageSender(createCallback());
			break;
		case 2:
			sender = new GroupChatSender(createCallback());
			break;
		default:
			break;
		}
		
		new ActionRunnable(this, message, sender, attachment).run();
	}
	
	
	private ResultListener createCallback() {
		return new ActionCallbackAdapter(this);
	}
}
