/*
 * Hosts the login layout with the up and home buttons turned off and no screen title; the action
 * bar is set up before the content view.
 */
package unique.packagename.registration.id;

import android.os.Bundle;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;

public class LoginActivity extends VippieActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

		setContentView(R.layout.login_activity);
	}

	@Override
	public final String getScreenTitle() {
		return null;
	}

}
