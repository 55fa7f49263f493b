/*
 * Starts the login activity from the begin screen, using the intent built by
 * SingleActivityLogin.createIntent.
 */
package unique.packagename.registration;

import android.view.View;

import unique.packagename.registration.fragment.SingleActivityLogin;

final class LoginClickListener implements View.OnClickListener {

	private final BeginActivity activity;
	LoginClickListener ( BeginActivity _activity ) {activity = _activity;}
	
	@Override
	public final void onClick ( View v ) {activity.startActivity ( SingleActivityLogin.createIntent ( activity ) );}		
	
}
