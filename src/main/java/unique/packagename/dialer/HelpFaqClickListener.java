/*
 * Click handler for the help screen's FAQ entry; it shows the page inside the app's own
 * SimpleWebView instead of an external browser, and both the address and the title come from
 * string resources.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Opens the FAQ page in SimpleWebView.
 */
final class HelpFaqClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpFaqClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SimpleWebView.class);
		// The URL and the more_help title are both written into the same intent before it is
		// started.
		SimpleWebView.putUri(intent, activity.getString(R.string.help_faq_url));
		SimpleWebView.putTitle(intent, activity.getString(R.string.more_help));
		activity.startActivity(intent);
	}
}
