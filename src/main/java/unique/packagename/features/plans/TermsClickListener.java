package unique.packagename.features.plans;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.SimpleWebView;

final class TermsClickListener implements View.OnClickListener {
	final PlanInfoFragment	fragment;

	TermsClickListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Opens the terms address from resources in the app's own web view, with zoom enabled.
		String uri = fragment.getString(R.string.plan_info_terms_uri);
		Intent intent = new Intent(fragment.context, SimpleWebView.class);
		SimpleWebView.putUri(intent, uri);
		SimpleWebView.enableZoom(intent);
		fragment.startActivity(intent);
	}
}
