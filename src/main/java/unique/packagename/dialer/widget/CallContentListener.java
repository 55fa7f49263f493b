/*
 * Events a call-screen widget reports to its host: call state, readiness, end, a found user's
 * rate, progress and search reset.
 */
package unique.packagename.dialer.widget;

import unique.packagename.features.rate.RateInfo;

public interface CallContentListener {
	void onStatusChanged(final String number, final int state);
	void onCallReady();
	void onCallEnded();
	void onUserFound(final RateInfo rateInfo);
	void onProgress(final int progress);
	void onSearchReset();
}
