package unique.packagename.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.rcs.tamaapp.R;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.messages.MessageActionHandler;
import unique.packagename.messages.MessagesFragmentActivity;
import unique.packagename.messages.model.MessageKind;
import unique.packagename.messages.model.OutgoingMessage;
import unique.packagename.messages.sending.MessageType;
import unique.packagename.push.widget.PushCallInfoContent;
import unique.packagename.push.widget.PushFeedbackContent;
import unique.packagename.push.widget.PushGroupChatInviteContent;
import unique.packagename.push.widget.PushGrupChatMessageContent;
import unique.packagename.push.widget.PushMessageContent;
import unique.packagename.push.widget.PushNotificationView;
import unique.packagename.push.widget.PushPaymentRequiredContent;
import unique.packagename.push.widget.PushSocialContent;
import unique.packagename.push.widget.PushVoiceMailContent;

/**
 * Popup for a push (action ACTION_PUSH_NOTIFICATION_INTENT, extra push_notification_type: 0 call,
 * 1 message, 2 voicemail, 3 contact joined, 4 payment required, 5 rating, 6 group chat). A push that
 * arrives while one is shown waits in pendingNotification; the action button shows it, or closes
 * the popup when none waits.
 */
public class PushNotificationActivity extends VippieActivity {

	private static boolean foreground;

	Context context;
	Button actionButton;
	Intent pendingNotification;

	private ViewGroup contentFrame;
	private ProgressBar progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.push_notification);
		contentFrame = (ViewGroup) findViewById(R.id.push_notification_content);
		progress = (ProgressBar) findViewById(R.id.push_notification_progress);
		actionButton = (Button) findViewById(R.id.push_notification_action);
		VippieApplication.onOpenedFromPush();
		showNotification(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The shown popup stays; the new one waits for the action button.
		pendingNotification = intent;
	}

	@Override
	public void onResume() {
		super.onResume();
		foreground = true;
	}

	@Override
	public void onPause() {
		foreground = false;
		super.onPause();
	}

	public static boolean isForeground() {
		return foreground;
	}

	/** Shows the popup for the push intent; null (nothing left to show) closes the activity. */
	final void showNotification(Intent intent) {
		pendingNotification = null;
		if (intent == null) {
			finish();
			return;
		}
		PushNotificationView view;
		switch (intent.getIntExtra("push_notification_type", -1)) {
		case 0:
			view = new PushCallInfoContent(this, new PushCallOptionsListener(this));
			break;
		case 1:
			view = new PushMessageContent(this, new PushAltCallActionListener(this));
			break;
		case 2:
			view = new PushVoiceMailContent(this, new PushVoicemailListener(this));
			break;
		case 3:
			view = new PushSocialContent(this, new PushVoicemailListener(this));
			break;
		case 4:
			view = new PushPaymentRequiredContent(this, new PushAccountListener(this));
			break;
		case 5:
			view = new PushFeedbackContent(this, new PushRatingController(this));
			break;
		case 6:
			// A new group ("gc_ng") is an invitation; the other group keys are messages.
			if ("gc_ng".equals(intent.getStringExtra("key"))) {
				view = new PushGroupChatInviteContent(this, new PushGroupInviteListener(this));
			} else {
				view = new PushGrupChatMessageContent(this, new PushCallActionListener(this));
			}
			break;
		default:
			Log.warn();
			finish();
			return;
		}
		setProgressVisible(false);
		contentFrame.removeAllViews();
		contentFrame.addView(view);
		actionButton.setOnClickListener(new ButtonClickListener(this));
		view.setNotificationContentFromIntent(intent);
	}

	/**
	 * Takes the shown popup away: the waiting push is shown next unless all is true; with nothing
	 * to show the activity finishes.
	 */
	final void dismiss(boolean all) {
		if (all || pendingNotification == null) {
			finish();
		} else {
			showNotification(pendingNotification);
		}
	}

	/** The popup's close button. */
	final void closeNotification() {
		dismiss(false);
	}

	final void setProgressVisible(boolean visible) {
		progress.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Opens a conversation: type 0 with the login and display name, type 2 by group id. */
	final void openConversation(int type, String address) {
		openConversation(type, address, null);
	}

	final void openConversation(int type, String address, String displayName) {
		Intent i = new Intent(context, MessagesFragmentActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseMessagesFragment.putMessagesTypeExtra(i, type);
		if (type == 0) {
			BaseMessagesFragment.putAddressExtra(i, displayName != null ? displayName : address);
			BaseMessagesFragment.putLoginExtra(i, address);
		} else {
			BaseMessagesFragment.putAddressExtra(i, address);
		}
		BaseMessagesFragment.putFromPushExtra(i, true);
		startActivity(i);
	}

	/** Sends a text reply; type is MessageType.SINGLE or MessageType.GROUP. */
	final void sendMessage(SipUri to, String body, int type) {
		int sessionType = type == MessageType.GROUP ? 2 : 0;
		new MessageActionHandler().runAction(new OutgoingMessage(body, to, MessageKind.TEXT, sessionType), type, false);
	}

	final void onMessageSent() {
		AudioRouting audioRouting = VippieApplication.getSipService().getChatHandler();
		if (audioRouting != null)
			audioRouting.playSentSmsTone();
	}
}
