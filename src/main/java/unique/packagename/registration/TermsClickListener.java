/*
 * Opens the EULA address from string resources in SimpleWebView with zoom enabled and the
 * registered scope disabled, started from the registration fragment.
 */
package unique.packagename.registration;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.SimpleWebView;

final class TermsClickListener implements View.OnClickListener {

	private final BaseRegistrationFragment fragment;
	TermsClickListener ( BaseRegistrationFragment _fragment ) {fragment = _fragment;}
	
	@Override
	public final void onClick ( View v ) {
		String uri = fragment.getString ( R.string.dialer_eula );
		// This relies on onCreateView having set fragment.activity before the listener was
		// attached.
		Intent intent = new Intent ( fragment.activity, SimpleWebView.class );
		SimpleWebView.disableRegisteredScope ( intent );
		SimpleWebView.putUri ( intent, uri );
		SimpleWebView.enableZoom ( intent );
		fragment.startActivity ( intent );
	}

		
		
}
