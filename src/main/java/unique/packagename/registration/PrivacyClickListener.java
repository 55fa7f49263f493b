/*
 * Opens the privacy address from string resources in SimpleWebView with zoom enabled and the
 * registered scope disabled, started from the registration fragment.
 */
package unique.packagename.registration;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.SimpleWebView;

final class PrivacyClickListener implements View.OnClickListener {

	private final BaseRegistrationFragment fragment;
	PrivacyClickListener ( BaseRegistrationFragment _fragment ) {fragment = _fragment;}
	
	@Override
	public final void onClick ( View v ) {
		String uri = fragment.getString ( R.string.dialer_privacy );
		// The fragment's activity field must already be set; onCreateView sets it before attaching
		// this listener.
		Intent intent = new Intent ( fragment.activity, SimpleWebView.class );
		SimpleWebView.disableRegisteredScope ( intent );
		SimpleWebView.putUri ( intent, uri );
		SimpleWebView.enableZoom ( intent );
		fragment.startActivity ( intent );
		
	}

}
