package unique.packagename.registration;

import android.content.Intent;
import android.view.View;

/**
 * Accepting the terms on the welcome screen leads to the choice between sign-up and log-in.
 */
final class AgreeClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;
	AgreeClickListener ( WelcomeActivity _activity ) {activity = _activity;}

	@Override
	public final void onClick ( View v ) {activity.startActivity ( new Intent ( activity, BeginActivity.class ) );}
}
