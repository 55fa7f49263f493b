/*
 * Shows the help screen: it inflates the help layout and attaches a dedicated click listener,
 * constructed with this activity, to each of six views: the FAQ row, the feedback row, and two
 * icon buttons plus their matching text labels, so an icon and its label each get their own
 * listener class. The action bar title is the more_help string resource.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;

public class HelpActivity extends VippieActionBarActivity  
{

	private Context appContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		LinearLayout faq = (LinearLayout) findViewById(R.id.help_faq_row);
		LinearLayout feedback = (LinearLayout) findViewById(R.id.help_feedback_row);
		ImageButton facebookIcon = (ImageButton) findViewById(R.id.help_icon_fb);
		ImageButton twitterIcon = (ImageButton) findViewById(R.id.help_icon_twitter);
		TextView facebookText = (TextView) findViewById(R.id.help_facebook_text);
		TextView twitterText = (TextView) findViewById(R.id.help_twitter_text);

		appContext = getApplicationContext();

		faq.setOnClickListener(new HelpFaqClickListener(this));
		feedback.setOnClickListener(new HelpFeedbackClickListener(this));
		facebookIcon.setOnClickListener(new HelpFacebookIconClickListener(this));
		twitterIcon.setOnClickListener(new HelpTwitterIconClickListener(this));
		facebookText.setOnClickListener(new HelpFacebookTextClickListener(this));
		twitterText.setOnClickListener(new HelpTwitterTextClickListener(this));
	}

	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.more_help);
	}

	 

}
