/*
 * Forwards a sender's boolean result to the owning MessageActionHandler's listener, which is read
 * at each call; while that listener is null the result is dropped.
 */
package unique.packagename.messages;

import unique.packagename.messages.sending.ResultListener;

final class ActionCallbackAdapter implements ResultListener {
	final MessageActionHandler owner;
	
	
	ActionCallbackAdapter(MessageActionHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onStateChanged(boolean state) {
		if (owner.listener != null) {
			owner.listener.onStateChanged(state);
		}
	}

}
