/*
 * Handles one incoming group-chat notification once the group's details are known. When the
 * fetched group arrives, onGroupFetched stores it in the GroupChatManager singleton, keeping any
 * local status, and then sendGroupNotification builds a notification row from the request type,
 * adjusts the group's status for new-group and delete-group events, and saves the message. An id
 * of 444 takes the same notification path after the group is marked deleted. The request and the
 * originating SIP message are fixed at construction and read by every callback.
 */
package unique.packagename.sip;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.GroupChatCallback;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.row.notification.DeleteGroupNotification;
import unique.packagename.messages.row.notification.DeleteMemberNotification;
import unique.packagename.messages.row.notification.JoinGroupNotification;
import unique.packagename.messages.row.notification.LeaveGroupNotification;
import unique.packagename.messages.row.notification.NewGroupNotification;
import unique.packagename.messages.row.notification.NewMemberNotification;
import unique.packagename.messages.row.notification.Notification;
import unique.packagename.messages.row.notification.SubjectChangeNotification;
import unique.packagename.util.ActivityUtils;

final class GroupNotificationHandler extends GroupChatCallback {
	final SipMessagesManager messagesManager;
	/**
	 * Parsed group-chat payload; its type selects the notification class and its groupId keys
	 * every GroupChatManager call.
	 */
	final GroupChatMessage request;
	final SipMessage sipMessage;

	GroupNotificationHandler(final SipMessagesManager manager,
			final GroupChatMessage request, final SipMessage sipMessage) {
		this.messagesManager = manager;
		this.request = request;
		this.sipMessage = sipMessage;
	}

	@Override
	public final void onGroupFetched(final GroupInfo group) {
		final GroupInfo oldGroup = GroupChatManager.getInstance().getGroup(
				GroupNotificationHandler.this.request.groupId);
		GroupInfo newGroup;
		// A missing or deleted local group is replaced wholesale by the fetched one; otherwise
		// subject, owner, date and members come from the fetch while the stored status, for
		// example invited or active, is kept.
		if ((oldGroup == null)
				|| (oldGroup.status == ConversationState.DELETED)) {
			newGroup = group;
		} else {
			newGroup = new GroupInfo(group.subject, group.owner,
					group.date, group.members, oldGroup.status);
		}
		// The group is stored before the notification is built, so the status check for new-group
		// events reads the merged record.
		GroupChatManager.getInstance().updateGroup(
				GroupNotificationHandler.this.request.groupId, newGroup);
		sendGroupNotification();

	}

	@Override
	public final void onEmptyResponse() {

	}

	@Override
	public final void onIdReceived(final int id) {
		if (id == 444) {
			// group was deleted
			GroupChatManager.getInstance().setStatus(request.groupId, ConversationState.DELETED);
			sendGroupNotification();
		}
	}

	private void sendGroupNotification() {
		final GroupChatMessage message = request;
		final Uri sender = this.sipMessage.from;
		Notification notification = null;
		switch (message.type)
		{
		case NOTIFICATION_DELETE_GROUP:
			notification = new DeleteGroupNotification();
			break;
		case NOTIFICATION_DELETE_MEMBER:
			notification = new DeleteMemberNotification(message.members, message.groupId);
			break;
		case NOTIFICATION_JOIN_GROUP:
			notification = new JoinGroupNotification(sender.user,
					message.groupId);
			break;
		case NOTIFICATION_LEAVE_GROUP:
			notification = new LeaveGroupNotification(sender.user,
					message.groupId);
			break;
		case NOTIFICATION_NEW_GROUP:
			notification = new NewGroupNotification();
			break;
		case NOTIFICATION_NEW_MEMEBER:
			notification = new NewMemberNotification(message.members,
					message.groupId);
			break;
		case NOTIFICATION_SUBJECT_CHANGE:
			notification = new SubjectChangeNotification();
			break;
		default:
			break;
		}
		final String notificationFull = notification.getText();
		final MessageStore msp = VippieApplication.getMessagesProvider();
		// When the sender URI has no user part, nothing is saved and no status changes, although
		// the notification text has already been built.
		if (sipMessage.from.user != null) {

			if (request.type == GroupMessageType.NOTIFICATION_NEW_GROUP) {
				int status = GroupChatManager.getInstance().getStatus(
						request.groupId);
				// An invitation is shown only for groups that are neither active nor deleted, so a
				// repeated new-group notice for a joined group only adds the chat row.
				if ((status != ConversationState.ACTIVE)
						&& (status != ConversationState.DELETED)) {
					GroupChatManager.getInstance().setStatus(request.groupId,
							ConversationState.INVITED);

					ActivityUtils
							.showGroupInvitation(
									VippieApplication.getAppContext(),
									this.sipMessage.from.displayName,
									String.valueOf(request.groupId),
									this.sipMessage.from.user, true);
				}
			}

			if (request.type == GroupMessageType.NOTIFICATION_DELETE_GROUP) {
				GroupChatManager.getInstance().setStatus(request.groupId,
						ConversationState.DELETED);
			}

			// The notification text becomes the visible message, the raw SIP body is stored
			// alongside it, and the SIP message's own date is used as the timestamp.
			msp.saveMessage(
					InstantMessage.newChatMessage(this.request.type,
							this.request.groupId,
							this.sipMessage.from.displayName,
							this.sipMessage.from.user, notificationFull,
							this.sipMessage.date, -1, this.sipMessage.body),
					false);
		}
	}
}
