/*
 * Entry screen offering registration and login: it shows the registration_begin layout and wires
 * two text views to listeners that start the registration activity or the login activity from this
 * one.
 */
package unique.packagename.registration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.rcs.tamaapp.R;

public class BeginActivity extends Activity {
	private TextView registerButton;
	private TextView loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_begin);
		
		registerButton = (TextView) findViewById(R.id.register_id_text);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		loginButton = (TextView) findViewById(R.id.login_id_text);
		loginButton.setOnClickListener(new LoginClickListener(this));
	}
}
