/*
 * Holds one outgoing message, the handler chosen for its type and the boolean flag, and passes
 * them to MessageHandler.handle when run. MessageActionHandler calls run directly, so handling
 * happens on the caller's thread.
 */
package unique.packagename.messages;

import unique.packagename.messages.model.OutgoingMessage;
import unique.packagename.messages.sending.MessageHandler;

final class ActionRunnable implements Runnable {
	final MessageActionHandler owner;
	private OutgoingMessage callback;
	private MessageHandler action;
	private boolean enabled;
	
	public ActionRunnable(MessageActionHandler owner, OutgoingMessage message, MessageHandler action, boolean enabled) {
		this.owner =  owner;
		this.callback = message;
		this.action = action;
		this.enabled = enabled;
	}
	
	@Override
	public final void run() {
		action.handle(callback, enabled);
	}

}
