package unique.packagename.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Opens the Twitter page in the browser (label of the row).
 */
final class HelpTwitterTextClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpTwitterTextClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_twitter_url))));
	}
}
