/*
 * Callbacks for one changed message and for a changed thread given by an int.
 */
package com.jalvatra.messages;

public interface MessageListener {
	public abstract void onMessageChanged(ChatMessage message2);

	public abstract void onThreadChanged(int i);
}
