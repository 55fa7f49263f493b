package unique.packagename.util;

import android.content.Context;

import java.util.Locale;

/**
 * Country names in the device language for ISO 3166 codes: "PL" gives "Poland" on an English
 * device. Anything that is not a two-letter code is returned as it is.
 */
public final class CountryResolver {

	final Context context;

	public CountryResolver(Context context) {
		this.context = context;
	}

	public final String getCountryName(String code) {
		if (code == null || code.length() != 2) {
			return code;
		}
		return new Locale("", code).getDisplayCountry(context.getResources().getConfiguration().locale);
	}
}
