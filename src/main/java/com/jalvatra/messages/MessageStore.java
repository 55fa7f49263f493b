/*
 * Storage contract for chat messages and threads: threads are added and listed by an int type,
 * messages are added, saved, checked, removed and looked up by type and address, read state and
 * thread status are updated, and MessageListener callbacks are registered.
 */
package com.jalvatra.messages;

import java.util.Vector;

public interface MessageStore {
	public abstract void addThread(int i, MessageThread messagethread);

	public abstract void deleteThread(String s);
	
	public abstract void addMessage(ChatMessage message2);

	public abstract boolean hasMessage(ChatMessage message2);
	
	/**
	 * Returns a ChatMessage, so callers get a result object back from saving.
	 */
	public abstract ChatMessage saveMessage(ChatMessage message2, boolean flag);

	public abstract Vector getThreadsByType(int threadType);

	public abstract Vector getMessagesForAddress(int threadType,String address);

	public abstract void addListener(MessageListener messageListener);

	public abstract void removeListener(MessageListener messagelistener);

	public abstract void addMessageToThread(int i, ChatMessage message2);

	public abstract void removeMessage(ChatMessage message2);

	public abstract void deleteAddress(String s);

	public abstract void markRead(String s, boolean flag);

	public abstract void updateThreadStatus(int threadId, long status);
}
