/*
 * Collects feedback text and sends it to the support address by handing a mailto URI to
 * ShareHelper. The send button and the text watcher are separate listener objects that hold this
 * activity. confirmEmailAndSend decides whether the user must first supply an e-mail address,
 * offering a field prefilled from the device's first account of the "com.google" type.
 * registerEmail checks an address with the profile service and stores it only on a "200" answer,
 * and startEmailRegistration starts a FeedbackSendThread with the address.
 */
package unique.packagename.dialer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.features.profile.ProfileApi;
import unique.packagename.features.tellfriend.ShareHelper;
import unique.packagename.util.EmailValidator;
import unique.packagename.util.StringUtils;

public class FeedbackActivity extends VippieActionBarActivity
{
	Context context;
	private EditText feedbackText;
	private TextView charCounter;
	Handler handler = new Handler();
	private LinearLayout sendButton;
	ImageView background;

	static void startEmailRegistration(FeedbackActivity activity, String email)
	{
		new FeedbackSendThread(activity, email).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_feedback);
		context = this;
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		charCounter = (TextView) findViewById(R.id.feedback_caracters_left);
		sendButton = (LinearLayout) findViewById(R.id.feedback_send);
		background = (ImageView) findViewById(R.id.feedback_bg);

		sendButton.setOnClickListener(new FeedbackSendClickListener(this));
		feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	public static EditText createEmailField(Context context)
	{
		Account account = null;
		// Only the first account is considered; with none, defaultEmail stays null.
		final Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length > 0)
		{
			account = accounts[0];
		}

		String defaultEmail = null;
		if (null != account)
		{
			defaultEmail = account.name;
			// An account name that fails validation is replaced by an empty field rather than used
			// as a bad default.
			if (!EmailValidator.isValid(defaultEmail))
			{
				defaultEmail = "";
			}
		}

		EditText nameField = new EditText(context);
		nameField.setText(defaultEmail);
		nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		return nameField;
	}

	protected static boolean registerEmail(String email)
	{
		final ProfileApi profileApi = new ProfileApi();
		boolean result = false;
		try
		{
			// The response code is compared as a string, so only exactly "200" counts; a 404 gives
			// "404" and result stays false.
			final String emailExistsCode = String.valueOf(profileApi.checkEmailExists(email));
			if ("200".equals(emailExistsCode))
			{
				profileApi.setStoredEmail(email);
				result = true;
			}
		}
		catch (Exception e)
		{
		}

		// Any exception from the service leaves result false, so callers see a failed check rather
		// than an error.
		return result;
	}

	final void sendFeedbackMail()
	{
		final String text = feedbackText.getText().toString();
		if (!StringUtils.isEmpty(text))
		{
			new ProfileApi();
			ProfileApi.getStoredEmail();
			// Subject and body are percent-encoded with Uri.encode, so a body of "hi there"
			// becomes "hi%20there" in the mailto URI.
			final String uri = "mailto:" + getString(R.string.support_email) + "?subject=" + Uri.encode("Feedback")
				+ "&body=" + Uri.encode(text);

			ShareHelper.sendEmail(this, uri);
		}
		// The screen closes whether or not any text was entered.
		finish();
	}

	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.help_feedback);
	}

	// Asks for an e-mail address first when none is stored yet
	static void confirmEmailAndSend(FeedbackActivity activity)
	{
		new ProfileApi();
		// The address dialog appears only when getStoredEmail returns an empty string; otherwise
		// the mail is built at once.
		if ("".equals(ProfileApi.getStoredEmail()))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.feedback_email_alert_title);
			builder.setMessage(R.string.feedback_email_alert_text);
			EditText emailField = createEmailField(activity.context);
			builder.setView(emailField);
			// The OK listener receives the same EditText so it can read whatever address the user
			// typed into it.
			builder.setPositiveButton(R.string.feedback_email_alert_ok, new FeedbackSendDialogClickListener(activity, emailField));
			builder.setNegativeButton(R.string.feedback_email_alert_cancel, new FeedbackCancelDialogClickListener(activity));
			builder.show();
		}
		else
		{
			activity.sendFeedbackMail();
		}
	}

}
