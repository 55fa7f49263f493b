package unique.packagename.features.plans;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.SimpleWebView;

final class TermsClickListener implements View.OnClickListener {
	final PlanInfoFragment	fragment;

	TermsClickListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Opens the terms page (its path under the API base URL is a resource) in the app's own web
		// view, with zoom enabled.
		String uri = VippieApplication.getCache().getUrl(fragment.getString(R.string.plan_info_terms_uri));
		Intent intent = new Intent(fragment.context, SimpleWebView.class);
		SimpleWebView.putUri(intent, uri);
		SimpleWebView.enableZoom(intent);
		fragment.startActivity(intent);
	}
}
