/*
 * Records the screen on show and the conversation it has open, and posts the app's status bar
 * notifications. Each show method picks an id, a tag and the intent to open, and then calls
 * notify, which wraps the intent and posts it. The pair of tag and id decides which earlier
 * notification a new one replaces. Message notices check activeConversation first, so screens must
 * set it when they open a conversation.
 */
package unique.packagename.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalvatra.sip.AbstractSipCall;
import com.rcs.tamaapp.R;

import unique.packagename.dialer.NewCallingActivity;
import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.messages.MessagesFragmentActivity;
import unique.packagename.service.SipService;
import unique.packagename.sip.SipManager;
import unique.packagename.tabs.TabType;
import unique.packagename.tabs.TabsFragmentActivity;

/**
 * Keeps track of the screen the user is on and shows the app's status bar notifications (messages,
 * group invitations, voicemail, missed and ongoing calls). A message of the conversation on screen
 * gets no notification.
 */
public final class ActivityUtils {

	/**
	 * Together with the tag given to notify, these form the key under which a notification is
	 * replaced or cancelled.
	 */
	static final int MESSAGE_NOTIFICATION = 2;
	static final int VOICEMAIL_NOTIFICATION = 3;
	static final int MISSED_CALL_NOTIFICATION = 4;
	static final int CALL_NOTIFICATION = 5;
	static final int INVITATION_NOTIFICATION = 6;

	static Activity currentActivity;
	/**
	 * Login, address or group id of the conversation on screen.
	 */
	static String activeConversation;
	static Context context;

	private ActivityUtils() {
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void clearCurrentActivity() {
		// The conversation is cleared along with the screen, so once the user leaves, its messages
		// notify again.
		currentActivity = null;
		activeConversation = null;
	}

	public static void setActiveConversation(String conversation) {
		activeConversation = conversation;
	}

	public static void registerAddress(String address) {
		setActiveConversation(address);
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}

	/**
	 * Asks every screen of the app to finish.
	 */
	public static void finishAll(Context ctx) {
		ctx.sendBroadcast(new Intent("unique.packagename.FINISH"));
	}

	/**
	 * Removes the app's notifications.
	 */
	public static void clearStack(Context ctx) {
		// Removes every notification this app posted, the ongoing call notification included.
		manager(ctx).cancelAll();
	}

	/**
	 * Shows the registration state in the SIP service's notification while the service is bound.
	 */
	public static void refresh(Context ctx) {
		if (SipManager.getService() != null) {
			boolean registered = SipManager.getInstance().isConnected();
			SipService.showNotification(ctx, registered ? R.drawable.icon : R.drawable.icon_inactive,
					ctx.getString(R.string.app_name),
					ctx.getString(registered ? R.string.account_registered : R.string.account_not_registered),
					TabsFragmentActivity.class.getName(), null);
		}
	}

	public static void updateActionBar(Activity activity) {
		activity.invalidateOptionsMenu();
	}

	public static void resetActionBar(Activity activity) {
		updateActionBar(activity);
	}

	/**
	 * Message of a one-to-one conversation.
	 */
	public static void showMessageNotification(Context ctx, String displayName, String body, String user) {
		// Both the name and the login are checked, so the screen may have registered either one.
		if (isActive(displayName) || isActive(user)) {
			return;
		}
		Intent intent = new Intent(ctx, MessagesFragmentActivity.class);
		BaseMessagesFragment.putAddressExtra(intent, displayName);
		BaseMessagesFragment.putMessagesTypeExtra(intent, 0);
		BaseMessagesFragment.putLoginExtra(intent, user);
		// Tagged by login, so each sender keeps one notification that their next message replaces.
		// The title falls back to the login when there is no display name.
		notify(ctx, user, MESSAGE_NOTIFICATION, displayName != null ? displayName : user, body, intent, true, false);
	}

	/**
	 * Message of a group chat.
	 */
	public static void showMessageNotification(Context ctx, String user, String displayName, String body, String groupId) {
		// Only the group id counts here. Having the sender's one-to-one conversation open does not
		// silence a group message.
		if (isActive(groupId)) {
			return;
		}
		// Shares MESSAGE_NOTIFICATION with one-to-one messages but is tagged by group id, so it
		// replaces only that group's earlier message.
		notify(ctx, groupId, MESSAGE_NOTIFICATION, displayName != null ? displayName : user, body, groupIntent(ctx, groupId),
				true, false);
	}

	public static void showGroupInvitation(Context ctx, String displayName, String groupId, String login, boolean alert) {
		String text = ctx.getString(R.string.util_notification_group_invitation, displayName != null ? displayName : login);
		// Same tag as the group's messages but a different id, so an invitation and a message can
		// show side by side. With alert false it posts silently.
		notify(ctx, groupId, INVITATION_NOTIFICATION, ctx.getString(R.string.app_name), text, groupIntent(ctx, groupId), alert,
				false);
	}

	public static void showVoicemailNotification(Context ctx, int count) {
		Intent intent = TabsFragmentActivity.withShowTab(4,
				TabsFragmentActivity.withStartTab(TabType.TAB_CALLS_LOG, new Intent(ctx, TabsFragmentActivity.class)));
		// A null tag keeps one voicemail notice at a time, and a new count replaces the old one.
		notify(ctx, null, VOICEMAIL_NOTIFICATION, ctx.getString(R.string.app_name),
				ctx.getString(R.string.util_notification_voicemail, count), intent, true, false);
	}

	/**
	 * Missed or rejected call; opens the calls log.
	 */
	public static void showCallFailed(Context ctx, String displayName) {
		// Also has a null tag, so only the latest missed call shows, with the caller's name as its
		// text.
		Intent intent = TabsFragmentActivity.withStartTab(TabType.TAB_CALLS_LOG, new Intent(ctx, TabsFragmentActivity.class));
		notify(ctx, null, MISSED_CALL_NOTIFICATION, ctx.getString(R.string.util_notification_missed_call), displayName,
				intent, true, false);
	}

	public static void openCallView(Context ctx, String displayName) {
		showCallFailed(ctx, displayName);
	}

	/**
	 * Ongoing notification of a confirmed call; opens the call screen.
	 */
	public static void showCallNotification(Context ctx, AbstractSipCall call) {
		Intent intent = new Intent(ctx, NewCallingActivity.class);
		// Ongoing and without alert, it stays until clearCallNotification and makes no sound.
		notify(ctx, null, CALL_NOTIFICATION, ctx.getString(R.string.util_notification_call), call.getUri2().displayName,
				intent, false, true);
	}

	public static void clearCallNotification(Context ctx) {
		// cancel with only an id uses a null tag, which matches the null tag this notification was
		// posted with.
		manager(ctx).cancel(CALL_NOTIFICATION);
	}

	private static boolean isActive(String conversation) {
		// False for null, so a sender with no name or login never suppresses a notification.
		return conversation != null && conversation.equals(activeConversation);
	}

	private static Intent groupIntent(Context ctx, String groupId) {
		Intent intent = new Intent(ctx, MessagesFragmentActivity.class);
		BaseMessagesFragment.putMessagesTypeExtra(intent, 2);
		BaseMessagesFragment.putAddressExtra(intent, groupId);
		return intent;
	}

	private static NotificationManager manager(Context ctx) {
		return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void notify(Context ctx, String tag, int id, String title, String text, Intent intent, boolean alert,
			boolean ongoing) {
		// NEW_TASK lets a non-activity context start the screen. SINGLE_TOP reuses the screen when
		// it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code is the hash of tag plus id. For example, "user1" and 2 give
		// "user1".hashCode() of "user12", and a null tag with id 3 gives "null3". Each key
		// therefore gets its own pending intent, and UPDATE_CURRENT puts in the newest extras.
		PendingIntent pending = PendingIntent.getActivity(ctx, (tag + id).hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Ongoing notifications stay after a tap, and the others cancel themselves when tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setContentIntent(pending)
				.setOngoing(ongoing)
				.setAutoCancel(!ongoing);
		// DEFAULT_ALL adds the default sound, vibration and lights.
		if (alert) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		manager(ctx).notify(tag, id, builder.build());
	}
}
