/*
 * Single MessageStore that routes each operation by thread type: type 0 goes to the SIP message
 * repository, type 2 to the group chat repository, and other types are ignored. Writes tell
 * registered MessageListeners either which thread type changed or which message changed. An
 * in-memory map keyed by message key holds messages saved with caching on, so that markRead can
 * find them later. Listeners live in a copy-on-write set, so they can be added or removed while a
 * notification loop runs.
 */
package unique.packagename.messages;

import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.messages.MessageThread;
import com.jalvatra.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.VippieApplication;

@SuppressWarnings("rawtypes")
public class MessagesRepository implements MessageStore {

	private static MessagesRepository instance = null;

	/**
	 * Filled by saveMessage when its cache flag is true and emptied entry by entry by markRead.
	 * hasMessage checks membership by key.
	 */
	public final HashMap messagesById = new HashMap();
	private SipMessageRepository messageStore = new SipMessageRepository();
	private DbGroupChatRepository groupStore = new DbGroupChatRepository();
	private Set listeners = new CopyOnWriteArraySet();

	protected MessagesRepository() {
	}

	/**
	 * Creates the instance lazily under a class-level lock; every later call returns the same
	 * object.
	 */
	public static MessageStore getInstance() {
		synchronized (MessagesRepository.class) {
			if (instance == null) {
				VippieApplication.getContext();
				instance = new MessagesRepository();
			}
		}
		return instance;
	}

	@Override
	public final void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns null for types other than 0 and 2. A negative messageId on the stored result means
	 * the insert did not succeed, so nothing is cached and no listener is notified.
	 */
	@Override
	public final synchronized ChatMessage saveMessage(ChatMessage message, boolean cache) {
		ChatMessage result = null;
		MessageRepository store = null;
		switch (message.type) {
		case 0:
			store = messageStore;
			break;

		case 2:
			store = groupStore;
			break;

		default:
			break;
		}
		if (store != null) {
			result = store.insertMessage(message);
			if (result.messageId >= 0) {
				if (cache) {
					cacheMessage(result);
				}
				notifyListenersOfChange(result.type);
			}
		}
		return result;
	}

	/**
	 * Writes an existing message back through its store's updateMessage and then notifies
	 * listeners with that message. Null messages and types other than 0 and 2 are ignored.
	 */
	@Override
	public final synchronized void addMessage(ChatMessage message) {
		if (message != null) {
			switch (message.type) {
			case 0:
				messageStore.updateMessage(message);
				notifyMessageChanged(message);
				break;

			case 2:
				groupStore.updateMessage(message);
				notifyMessageChanged(message);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public final synchronized Vector getMessagesForAddress(int type, String address) {
		Vector ret = null;

		switch (type) {
		case 0:
			ret = messageStore.findByAddress(address);
			break;
		case 2:
			ret = groupStore.findByAddress(address);
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public final synchronized void updateThreadStatus(int type, long messageId) {
		switch (type) {
		case 0:
			messageStore.deleteMessage(messageId);
			notifyListenersOfChange(0);
			break;
		case 2:
			groupStore.deleteMessage(messageId);
			notifyListenersOfChange(2);
			break;

		default:
			break;
		}
	}

	@Override
	public final synchronized void addThread(int type, MessageThread thread) {
		switch (type) {
		case 0:
			messageStore.deleteThread(thread);
			notifyListenersOfChange(0);
			break;

		case 2:
			groupStore.deleteThread(thread);
			notifyListenersOfChange(2);
			break;

		default:
			break;
		}
	}

	@Override
	public final synchronized void addMessageToThread(int type, ChatMessage message) {
		switch (type) {
		case 0:
			messageStore.deleteMessages(message);
			notifyListenersOfChange(0);
			break;

		case 2:
			groupStore.deleteMessages(message);
			notifyListenersOfChange(2);
			break;

		default:
			break;
		}
	}

	@Override
	public final synchronized Vector getThreadsByType(int type) {
		Vector ret = null;
		switch (type) {
		case 0:
			ret = messageStore.getThreads();
			break;
		case 2:
			ret = groupStore.getThreads();
			break;

		default:
			break;
		}
		return ret;
	}

	/**
	 * Listeners run on the caller's thread while the repository lock is still held by the
	 * synchronized method that called this.
	 */
	private void notifyListenersOfChange(int type) {
		Log.error();

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			MessageListener listener = (MessageListener) iterator.next();
			listener.onThreadChanged(type);
		}
	}

	private void notifyMessageChanged(ChatMessage m) {
		new StringBuilder("MessagesRepository: onChange ").append(m.toString());
		Log.error();
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			MessageListener listener = (MessageListener) iterator.next();
			listener.onMessageChanged(m);
		}
	}

	private synchronized void cacheMessage(ChatMessage message) {
		messagesById.put(message.getKey(), message);
	}

	@Override
	public final synchronized boolean hasMessage(ChatMessage message) {
		return messagesById.containsKey(message.getKey());
	}

	@Override
	public final void markRead(String key, boolean handled) {
		ChatMessage message;
		synchronized (this) {
			message = (ChatMessage) messagesById.remove(key);
		}
		if (message != null) {
			message.setArchived(handled);
			addMessage(message);
		} else {
			Log.warn();
		}
	}

	@Override
	public final void deleteAddress(String deliveryId) {
		ChatMessage message = messageStore.findMessageByDeliveryId(deliveryId);
		if (message != null) {
			message.setArchived(true);
			message.markFailed();
			addMessage(message);
		} else {
			Log.warn();
		}
	}

	@Override
	public final void deleteThread(String deliveryId) {
		ChatMessage message = messageStore.findMessageByDeliveryId(deliveryId);
		if (message != null) {
			message.setArchived(true);
			message.markFailed();
			message.markRead();
			addMessage(message);
		} else {
			Log.warn();
		}
	}

	@Override
	public final void removeMessage(ChatMessage message) {
		if (message != null) {
			message.setArchived(true);
			message.markFailed();
			addMessage(message);
		}
	}
}
