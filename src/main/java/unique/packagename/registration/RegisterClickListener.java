/*
 * Starts the registration activity from the begin screen, using the intent built by
 * SingleActivityRegistration.createIntent.
 */
package unique.packagename.registration;

import android.view.View;

import unique.packagename.registration.fragment.SingleActivityRegistration;

final class RegisterClickListener implements View.OnClickListener {

	private final BeginActivity activity;
	RegisterClickListener ( BeginActivity _activity ) {activity = _activity;}
	
	@Override
	public final void onClick ( View v ) {activity.startActivity ( SingleActivityRegistration.createIntent ( activity ) );}
		
}
