/*
 * Builds a vertical column of five buttons, one per way of sending the invitation. Each gets its
 * own ShareOptionListener, which decides on a click what to send by comparing the clicked view
 * with the Button fields below. The fields are filled as the buttons are made in onCreate, before
 * any click can arrive.
 */
package unique.packagename.features.tellfriend;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;

/**
 * "Tell a friend" screen: one button per way of sending the invitation.
 */
public class TellFriendActivity extends VippieActionBarActivity {

	/**
	 * Created before the buttons; each ShareOptionListener reads it when a click arrives.
	 */
	ShareHelper shareHelper;
	/**
	 * These fields are what ShareOptionListener compares the clicked view against, so each must
	 * hold the button actually shown.
	 */
	Button smsButton;
	Button emailButton;
	Button twitterButton;
	Button facebookButton;
	Button otherButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper keeps this activity, so ShareHelper.start launches the share apps without
		// adding FLAG_ACTIVITY_NEW_TASK.
		shareHelper = new ShareHelper(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		smsButton = addButton(root, R.string.tell_friend_sms);
		emailButton = addButton(root, R.string.tell_friend_email);
		twitterButton = addButton(root, R.string.tell_friend_twitter);
		facebookButton = addButton(root, R.string.tell_friend_facebook);
		otherButton = addButton(root, R.string.tell_friend_other);
		setContentView(root);
	}

	private Button addButton(LinearLayout root, int text) {
		Button button = new Button(this);
		button.setText(text);
		// Every button gets a separate listener instance; they all behave the same because the
		// choice depends only on the clicked view.
		button.setOnClickListener(new ShareOptionListener(this));
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	@Override
	public final String getScreenTitle() {
		return getString(R.string.more_tell_friends);
	}
}
