package unique.packagename.features.tellfriend;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvatra.util.Log;
import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;

/**
 * Tells friends about the app: an SMS to a number, an e-mail, a tweet, a Facebook post or any app
 * that shares text. Each hands the invitation text to another app through an intent.
 */
public final class ShareHelper {

	final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The invitation: the app's name and where to get it.
	 */
	final String getInvitationText() {
		String link = "https://play.google.com/store/apps/details?id=" + VippieApplication.getAppPackageName();
		return activity.getString(R.string.tell_friend_text, activity.getString(R.string.app_name), link);
	}

	/**
	 * Opens the SMS app with the invitation addressed to the number (none when empty).
	 */
	public final void sendInvitation(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : Uri.encode(number))));
		intent.putExtra("sms_body", getInvitationText());
		start(activity, intent);
	}

	/**
	 * E-mails the invitation; the name is the recipient when it is an e-mail address.
	 */
	public final void inviteByName(String name) {
		String to = name != null && name.contains("@") ? name : "";
		sendEmail(activity, "mailto:" + to + "?subject=" + Uri.encode(activity.getString(R.string.app_name)) + "&body="
			+ Uri.encode(getInvitationText()));
	}

	/**
	 * Lets the user pick any app that shares text.
	 */
	public final void shareWithApps() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getInvitationText());
		start(activity, Intent.createChooser(intent, activity.getString(R.string.more_tell_friends)));
	}

	public final void tweet() {
		start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
			+ Uri.encode(getInvitationText()))));
	}

	public final void facebook() {
		start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
			+ Uri.encode("https://play.google.com/store/apps/details?id=" + VippieApplication.getAppPackageName()))));
	}

	/**
	 * Opens the mail app with a mailto: address (recipient, subject and body in it).
	 */
	public static void sendEmail(Context context, String mailtoUri) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUri)));
	}

	static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.warn("No app to share with ", e);
			Toast.makeText(context, R.string.tell_friend_no_app, Toast.LENGTH_SHORT).show();
		}
	}
}
