/*
 * Waits for the rate answer for one phone number, then unregisters itself and posts a
 * RateInfoUpdater to the activity's handler. At construction it also resolves the number through
 * the registration client, and the updater uses the result to pick a flag image.
 */
package unique.packagename.features.search;

import unique.packagename.features.rate.RateInfo;
import unique.packagename.features.rate.RateListener;
import unique.packagename.features.rate.RateService;
import unique.packagename.registration.PhoneNumberInfo;
import unique.packagename.registration.RegistrationClient;

final class RateCallback implements RateListener
{
	final SearchLookupTask outer;
	final RegistrationClient registration;
	final String phoneNumber;
	final RateService rateService;

	final String result;

	RateCallback(SearchLookupTask outer, RegistrationClient registration,
			final String phoneNumber, final RateService rateService)
	{
		this.outer = outer;
		this.registration = registration;
		this.phoneNumber = phoneNumber;
		this.rateService = rateService;

		// The lookup runs synchronously on whatever thread builds this callback. result is the
		// first match's normalized number, or "" when there is no match.
		final String searchTerm = "+" + phoneNumber;
		PhoneNumberInfo[] result = registration.lookupNumber(searchTerm);
		this.result = RegistrationClient.hasResults(result) ? result[0]
				.getNormalizedNumber() : "";
	}

	@Override
	public final void onRateInfo(RateInfo rateInfo)
	{
		// Removing itself first means later rate answers no longer reach this instance.
		rateService.removeListener(this);
		
		// View changes are posted to the activity's uiHandler rather than made on the thread that
		// delivers the rate.
		outer.activityHolder.activity.uiHandler
				.post(new RateInfoUpdater(this, rateInfo));
	}
}
