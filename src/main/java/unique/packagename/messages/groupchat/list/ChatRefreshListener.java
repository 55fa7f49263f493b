/*
 * Reacts to contact-list changes by rerunning the message adapter's nickname reload for its
 * current group. The reload is skipped while groupId is still -1, that is, before any non-empty
 * setItems.
 */
package unique.packagename.messages.groupchat.list;

import com.jalvatra.contacts.ContactListener;

final class ChatRefreshListener implements ContactListener {

	final GroupChatMessageAdapter messageAdapter;

	ChatRefreshListener(final GroupChatMessageAdapter messageAdapter) {
		this.messageAdapter = messageAdapter;
	}

	@Override
	public final void onContactsChanged() {
		if (messageAdapter.groupId != -1) {
			messageAdapter.groupListener.onGroupChanged(messageAdapter.groupId);
		}

	}
}
