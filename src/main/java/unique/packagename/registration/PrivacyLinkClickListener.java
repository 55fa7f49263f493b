/*
 * Opens the privacy page, read from the string resource, in SimpleWebView when the link is tapped.
 */
package unique.packagename.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.SimpleWebView;

/**
 * The welcome screen's variant of PrivacyClickListener.
 */
final class PrivacyLinkClickListener implements View.OnClickListener {

	private final Activity activity;
	PrivacyLinkClickListener ( Activity _activity ) {activity = _activity;}

	@Override
	public final void onClick ( View v ) {
		String uri = activity.getString ( R.string.dialer_privacy );
		Intent intent = new Intent ( activity, SimpleWebView.class );
		// Each SimpleWebView helper is given the intent before startActivity, so whatever it adds
		// travels with the intent.
		SimpleWebView.disableRegisteredScope ( intent );
		SimpleWebView.putUri ( intent, uri );
		SimpleWebView.enableZoom ( intent );
		activity.startActivity ( intent );
	}
}
