/*
 * Renders group chat messages. MESSAGE rows get a per-sender background color and, when isIncoming
 * is false, a sender label from the nicknames map; every other message type uses a notification
 * row. The nicknames are rebuilt by MembersUpdateListener: once when the first non-empty setItems
 * fixes groupId, again on GroupChatManager group changes, and through ChatRefreshListener when
 * contacts change. The constructor registers both listeners and release removes them.
 */
package unique.packagename.messages.groupchat.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unique.packagename.VippieApplication;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.row.AttachmentBase;
import unique.packagename.messages.row.MessageRowHolder;
import unique.packagename.messages.row.notification.NotificationRowHolder;
import unique.packagename.messages.widget.MessagesAdapter;
import unique.packagename.util.StringUtils;
import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;

public final class GroupChatMessageAdapter extends MessagesAdapter {

	/**
	 * Maps a sender login to its assigned background color; entries are kept for the adapter's
	 * lifetime.
	 */
	private HashMap senderColors = new HashMap();
	/**
	 * -1 means no group yet: ChatRefreshListener skips reloads and MembersUpdateListener ignores
	 * every event until setItems assigns a threadId.
	 */
	long groupId = -1;
	MembersUpdateListener groupListener;
	private ChatRefreshListener vippieListener;
	/**
	 * Palette position used to pick the color for the next new sender; see getView.
	 */
	int colorIndex = 0;
	/**
	 * Login-to-display-name map, replaced as a whole by MembersUpdateListener rather than edited
	 * in place.
	 */
	Map nicknames;

	public GroupChatMessageAdapter(final Context context) {
		super(context);
		groupListener = new MembersUpdateListener(this);
		GroupChatManager.getInstance().addListener(groupListener);
		vippieListener = new ChatRefreshListener(this);
		VippieApplication.getContactsProvider().addListener(vippieListener);
		nicknames = new HashMap();
	}

	/** Unregisters the two listeners that the constructor registered. */
	public final void release() {
		GroupChatManager.getInstance().removeListener(groupListener);
		VippieApplication.getContactsProvider().removeListener(vippieListener);
	}

	@Override
	public final int getViewTypeCount() {
		// Three types to match the values getItemViewType can return: 0, 1 and 2.
		return 3;
	}

	@Override
	public final int getItemViewType(final int position) {
		// Entries where needsSending is true get 1 if incoming and 0 otherwise; a null entry, or
		// one where needsSending is false, gets 2.
		final ChatMessage message = getEntry(position);
		if (message != null && message.needsSending()) {
			return message.isIncoming() ? 1 : 0;
		} else {
			return 2;
		}
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final AttachmentBase base = (AttachmentBase) getItem(position);
		final InstantMessage msg = (InstantMessage) base.session;
		final View view;
		// msg.type2 picks the row kind: MESSAGE builds a chat row with a MessageRowHolder, and
		// every other value uses the notification layout.
		switch (msg.type2) {
		case MESSAGE:
			// inflate a new row or reuse the recycled one
			final MessageRowHolder holder;
			if (convertView == null) {
				// getItemType must return a layout resource id, since the value is passed straight
				// to inflate.
				final int viewType = getItemType(position);
				view = inflater.inflate(viewType, null);
				holder = MessageRowHolder.fromView(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (MessageRowHolder) view.getTag();
			}
			holder.messageLayout.setClickable(false);
			// Tags the attachment image with the current position, overwriting the value left from
			// the row's previous use.
			holder.attachmentImage.setTag(Integer.valueOf(position));
			holder.position = position;
			if (holder.backgroundLayout != null) {
				int color;
				final LinearLayout bg = holder.backgroundLayout;
				final Context con = view.getContext();
				// Keying colors by login keeps a sender's color the same across rebinds and
				// scrolling.
				Integer cachedColor = (Integer) senderColors.get(msg.login);
				if (cachedColor != null) {
					// reuse the color already assigned to this sender
					color = ((Integer) cachedColor).intValue();
				} else {
					// colorIndex runs from 1 to 9 and resets to 0 after 9. Senders therefore get
					// colors 1 through 9 in order of first appearance, and the tenth new sender
					// gets color 1 again.
					++colorIndex;
					switch (colorIndex) {
					case 1:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_1);
						break;
					case 2:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_2);
						break;
					case 3:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_3);
						break;
					case 4:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_4);
						break;
					case 5:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_5);
						break;
					case 6:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_6);
						break;
					case 7:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_7);
						break;
					case 8:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_8);
						break;
					case 9:
						color = con.getResources().getColor(R.color.gc_background_color_incoming_9);
						break;
					default:
						color = con.getResources().getColor(R.color.messages_incoming_row_bg);
					}
					if (colorIndex == 9) {
						colorIndex = 0;
					}
					senderColors.put(msg.login, color);
				}
				bg.setBackgroundColor(color);
			}
			break;
		default:
			if (convertView == null) {
				view = inflater.inflate(R.layout.groupchat_message_notification_row, null);
				final NotificationRowHolder notificationHolder = new NotificationRowHolder();
				notificationHolder.textView = (TextView) view.findViewById(R.id.nofification_text);
				view.setTag(notificationHolder);
			} else {
				view = convertView;
				view.getTag();
			}
		}

		// Event actions are attached for both row kinds before the message-only binding below.
		setupEventActions(view, msg);

		if (msg.needsSending()) {
			// The cast assumes that any row whose message needsSending was built in the MESSAGE
			// branch with a MessageRowHolder tag.
			final MessageRowHolder holder = (MessageRowHolder) view.getTag();

			if (msg.isIncoming() == false) {
				if (msg.needsSending()) {
					// Shows the nickname for the sender's login, falling back to the raw address
					// when the lookup is empty.
					String name = (String) nicknames.get(msg.login);
					if (StringUtils.isEmpty(name))
						name = msg.address;
					holder.addressView.setText(name);
					holder.addressView.setVisibility(View.VISIBLE);
				}
			}

			loadAvatar(holder.avatarImage, msg);
			// For direction 0, loadContactAvatar runs after loadAvatar, so it is the last call to
			// set the image.
			if (msg.getDirection() == 0) {
				loadContactAvatar(holder.avatarImage, msg);
			}
			bindStatusText(holder, msg);
			updateStatusIcons(holder, msg);
		}

		return view;
	}

	@Override
	public final void bindStatusText(final MessageRowHolder holder, final ChatMessage msg) {
		String dateString = "";
		if (holder.dateView != null) {
			dateString = formatDate(msg);
		}
		holder.dateView.setText(dateString);
	}

	@Override
	public final void setFirstIconVisible(final MessageRowHolder holder, final boolean isVisible) {
		// The delivered and read icons are always hidden; isVisible controls only the sent icon,
		// which is hidden again when false.
		holder.deliveredIcon.setVisibility(View.INVISIBLE);
		holder.readIcon.setVisibility(View.INVISIBLE);
		if (isVisible) {
			holder.sentIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sentIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void setSecondIconVisible(final MessageRowHolder holder, final boolean isVisible) {
		// Same as setFirstIconVisible, except that a false isVisible leaves the sent icon as it
		// was.
		holder.deliveredIcon.setVisibility(View.INVISIBLE);
		holder.readIcon.setVisibility(View.INVISIBLE);
		if (isVisible) {
			holder.sentIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void setThirdIconVisible(final MessageRowHolder holder, final boolean isVisible) {
		// Behaves the same as setSecondIconVisible.
		holder.deliveredIcon.setVisibility(View.INVISIBLE);
		holder.readIcon.setVisibility(View.INVISIBLE);
		if (isVisible) {
			holder.sentIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setItems(final List items) {
		super.setItems(items);
		if (items.size() > 0) {
			// load is true only while groupId is still -1. Example: on a fresh adapter, items from
			// thread 42 set groupId to 42 and call onGroupChanged(42); later lists update groupId
			// without reloading. An empty list leaves groupId unchanged, and the first item must
			// be an InstantMessage.
			boolean load = groupId == -1;
			groupId = ((InstantMessage) items.get(0)).threadId;
			if (load == true)
				groupListener.onGroupChanged(groupId);
		}
	}

	@Override
	public final int getOutgoingViewType() {
		return R.layout.groupchat_message_outgoing_list_row;
	}

	@Override
	public final int getIncomingViewType() {
		return R.layout.groupchat_message_incoming_list_row;
	}

}
