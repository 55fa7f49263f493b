/*
 * Prepares the add screen for a phone-number search. It clears the name and country fields and
 * registers a RateCallback for the normalized number. It then requests that number's rate and
 * binds the international call and SMS buttons to a ContactNumber built from the raw search term.
 */
package unique.packagename.features.search;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.features.rate.RateService;
import unique.packagename.registration.RegistrationClient;
import unique.packagename.settings.AppSettings;
import unique.packagename.sip.MediaHandler;

final class SearchLookupTask implements Runnable
{
	final ResultsListener activityHolder;
	final String searchTerm;

	SearchLookupTask(ResultsListener activityHolder, String searchTerm)
	{
		this.activityHolder = activityHolder;
		this.searchTerm = searchTerm;
	}

	@Override
	public final void run()
	{
		// Clearing these fields first keeps values from an earlier hit from showing next to the
		// new number.
		activityHolder.activity.firstNameVal.setText("");
		activityHolder.activity.lastNameVal.setText("");
		activityHolder.activity.foundCountry.setText("");
		String toLookup = searchTerm;

		RegistrationClient client = new RegistrationClient(
				activityHolder.activity.context);

		// The normalized number feeds both the rate request and the RateCallback, while the raw
		// searchTerm is used below for the ContactNumber.
		final String phoneNumber = MediaHandler.toSipNumber(toLookup);// normalize
																		// number

		// rates
		final RateService rateService = VippieApplication.getFeatures()
				.getHistory();
		// The listener is registered before checkRate is called, so an answer that arrives at once
		// is not missed.
		rateService.addListener(new RateCallback(this, client, phoneNumber, rateService));

		AppSettings settings = VippieApplication.getSettings();
		// Defaults are reset and then saved, so the stored settings hold the reset values.
		settings.resetDefaults();
		settings.save();

		// request rate info for given phoneNumber
		rateService.checkRate("int" + phoneNumber);

		activityHolder.activity.userInfoText.setText("");

		// Built from the untouched search term, not from the normalized phoneNumber.
		ContactNumber contactNumber = new ContactNumber(new Uri(searchTerm),
				3, false);

		// The call and SMS listeners share one ContactNumber instance.
		UserAddActivity.setIntlCallListeners(activityHolder.activity, contactNumber);
		UserAddActivity.setIntlSmsListeners(activityHolder.activity, contactNumber);
	}
}
