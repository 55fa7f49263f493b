/*
 * Welcome screen with an agree button and terms and privacy links, each wired in onCreate to its
 * own click listener. Pressing back runs the default back handling, then starts Main with
 * FLAG_ACTIVITY_CLEAR_TOP and the integer extra key_extra set to 1, and finishes this screen.
 */
package unique.packagename.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.Main;

public class WelcomeActivity extends Activity {
	
	private TextView agreeButton;
	private TextView termsView;
	private TextView privacyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_welcome);
		
		agreeButton = (TextView) findViewById(R.id.welcome_agree);
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		
		termsView = (TextView) findViewById(R.id.registration_terms);
	    privacyView = (TextView) findViewById(R.id.registration_privacy);
		
	    termsView.setOnClickListener(new TermsLinkClickListener(this));
	    privacyView.setOnClickListener(new PrivacyLinkClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// CLEAR_TOP brings an existing Main to the front by removing any activities above it in
		// the task.
		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("key_extra", 1);
		
		startActivity(intent);
		finish();
	}
}
